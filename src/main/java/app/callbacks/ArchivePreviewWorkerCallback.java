/*
 * Implements WorkCallback for an ArchivePreviewFragment.ArchivePreviewWorker, forwarding every
 * Data value it receives to the static ArchivePreviewWorker.onProgressData together with the
 * worker captured at construction.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import app.util.WorkCallback;

public final class ArchivePreviewWorkerCallback implements WorkCallback {

    public final ArchivePreviewFragment.ArchivePreviewWorker worker;

    public ArchivePreviewWorkerCallback(ArchivePreviewFragment.ArchivePreviewWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        ArchivePreviewFragment.ArchivePreviewWorker.onProgressData(worker, workInfo);
    }
}
