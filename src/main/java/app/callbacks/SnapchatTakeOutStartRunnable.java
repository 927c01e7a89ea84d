package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

/**
 * Forwards run to the fragment's static navigation call.
 */
public final class SnapchatTakeOutStartRunnable implements Runnable {

    public final SnapchatTakeOutFragment fragment;

    public SnapchatTakeOutStartRunnable(SnapchatTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SnapchatTakeOutFragment.callNavigateToDownload(fragment);
    }
}
