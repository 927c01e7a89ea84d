package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import util.ProgressListener;

/**
 * Relays a finished work report to the worker's start-progress update. The worker is fixed at
 * construction.
 */
public final class BrivaLixWorkerResultCallback implements ProgressListener {

    public final FbInstaGalleryFixFragment.BrivaLixWorker worker;

    public BrivaLixWorkerResultCallback(FbInstaGalleryFixFragment.BrivaLixWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        FbInstaGalleryFixFragment.BrivaLixWorker.callUpdateStartProgress(worker, workInfo);
    }
}
