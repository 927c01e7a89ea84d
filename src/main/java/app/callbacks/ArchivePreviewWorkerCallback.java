package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import util.ProgressListener;

/**
 * Relays finished work reports to the preview worker's progress handler. The worker is fixed at
 * construction.
 */
public final class ArchivePreviewWorkerCallback implements ProgressListener {

    public final ArchivePreviewFragment.ArchivePreviewWorker worker;

    public ArchivePreviewWorkerCallback(ArchivePreviewFragment.ArchivePreviewWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        ArchivePreviewFragment.ArchivePreviewWorker.onProgressData(worker, workInfo);
    }
}
