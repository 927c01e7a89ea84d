package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import util.ProgressListener;

/**
 * Relays finished work reports to the process worker's progress handler. The worker is fixed at
 * construction.
 */
public final class ArchivePreviewProcessCallback implements ProgressListener {

    public final ArchivePreviewFragment.ArchiveProcessWorker worker;

    public ArchivePreviewProcessCallback(ArchivePreviewFragment.ArchiveProcessWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        ArchivePreviewFragment.ArchiveProcessWorker.onProgressData(worker, workInfo);
    }
}
