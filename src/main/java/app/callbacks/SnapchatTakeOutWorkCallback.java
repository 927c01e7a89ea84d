package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

import app.util.WorkCallback;

/**
 * Relays each finished work report to the fragment's search progress display.
 */
public final class SnapchatTakeOutWorkCallback implements WorkCallback {

    public final SnapchatTakeOutFragment fragment;

    public SnapchatTakeOutWorkCallback(SnapchatTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        SnapchatTakeOutFragment.callUpdateSearchProgress(fragment, workInfo);
    }
}
