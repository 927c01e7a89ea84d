/*
 * Observes WorkInfo updates and forwards each one to ArchivePreviewFragment.onPreviewWork with the
 * stored fragment. The Observer is raw-typed, so it must only observe LiveData that carries
 * WorkInfo, or the cast fails.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import androidx.work.WorkInfo;

public final class ArchivePreviewProgressObserver implements Observer {

    public final ArchivePreviewFragment fragment;

    public ArchivePreviewProgressObserver(ArchivePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object scanState) {
        ArchivePreviewFragment.onPreviewWork(fragment, (WorkInfo) scanState);
    }
}
