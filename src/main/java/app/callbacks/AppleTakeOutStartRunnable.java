/*
 * Wraps AppleTakeOutFragment.runStart for the stored fragment in a Runnable, so it can be posted
 * or scheduled wherever a Runnable is accepted.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

public final class AppleTakeOutStartRunnable implements Runnable {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutStartRunnable(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AppleTakeOutFragment.runStart(fragment);
    }
}
