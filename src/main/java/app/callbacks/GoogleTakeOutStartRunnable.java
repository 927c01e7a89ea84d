/*
 * Wraps GoogleTakeOutFragment.callNavigateToSecondFragment for the stored fragment in a Runnable,
 * so the navigation can be posted or delayed.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

public final class GoogleTakeOutStartRunnable implements Runnable {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutStartRunnable(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        GoogleTakeOutFragment.callNavigateToSecondFragment(fragment);
    }
}
