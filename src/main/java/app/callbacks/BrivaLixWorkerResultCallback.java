/*
 * Implements WorkCallback for a FbInstaGalleryFixFragment.BrivaLixWorker, passing every received
 * Data value to BrivaLixWorker.callUpdateStartProgress along with the worker captured when this
 * callback was built.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import app.util.WorkCallback;

public final class BrivaLixWorkerResultCallback implements WorkCallback {

    public final FbInstaGalleryFixFragment.BrivaLixWorker worker;

    public BrivaLixWorkerResultCallback(FbInstaGalleryFixFragment.BrivaLixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        FbInstaGalleryFixFragment.BrivaLixWorker.callUpdateStartProgress(worker, workInfo);
    }
}
