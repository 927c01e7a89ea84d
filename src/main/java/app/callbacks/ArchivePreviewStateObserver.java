/*
 * Observes WorkInfo changes and forwards each one to ArchivePreviewFragment.onProcessWork for the
 * stored fragment. Because it is raw-typed, it relies on the observed LiveData holding WorkInfo
 * values.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import androidx.work.WorkInfo;

public final class ArchivePreviewStateObserver implements Observer {

    public final ArchivePreviewFragment fragment;

    public ArchivePreviewStateObserver(ArchivePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object scanState) {
        ArchivePreviewFragment.onProcessWork(fragment, (WorkInfo) scanState);
    }
}
