package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

import util.ProgressListener;

/**
 * Relays each finished work report to the fragment's static work handler.
 */
public final class AppleTakeOutWorkCallback implements ProgressListener {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutWorkCallback(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        AppleTakeOutFragment.handleWorkInfo(fragment, workInfo);
    }
}
