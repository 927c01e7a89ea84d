/*
 * Implements WorkCallback for a FbInstaGalleryFixFragment.BrivaLixWorker by forwarding each
 * received Data value to BrivaLixWorker.callUpdateProgressFromWork, with the worker instance
 * stored at construction.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import app.util.WorkCallback;

public final class BrivaLixWorkerCompleteCallback implements WorkCallback {

    public final FbInstaGalleryFixFragment.BrivaLixWorker worker;

    public BrivaLixWorkerCompleteCallback(FbInstaGalleryFixFragment.BrivaLixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        FbInstaGalleryFixFragment.BrivaLixWorker.callUpdateProgressFromWork(worker, workInfo);
    }
}
