package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

import util.ProgressListener;

/**
 * Relays each finished work report to the fragment's search progress display.
 */
public final class SnapchatTakeOutWorkCallback implements ProgressListener {

    public final SnapchatTakeOutFragment fragment;

    public SnapchatTakeOutWorkCallback(SnapchatTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        SnapchatTakeOutFragment.runShowSearchProgress(fragment, workInfo);
    }
}
