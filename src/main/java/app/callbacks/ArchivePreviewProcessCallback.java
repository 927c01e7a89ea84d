/*
 * Implements WorkCallback for an ArchivePreviewFragment.ArchiveProcessWorker: every Data value it
 * receives goes to the static ArchiveProcessWorker.onProgressData, along with the worker instance
 * stored at construction.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import app.util.WorkCallback;

public final class ArchivePreviewProcessCallback implements WorkCallback {

    public final ArchivePreviewFragment.ArchiveProcessWorker worker;

    public ArchivePreviewProcessCallback(ArchivePreviewFragment.ArchiveProcessWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        ArchivePreviewFragment.ArchiveProcessWorker.onProgressData(worker, workInfo);
    }
}
