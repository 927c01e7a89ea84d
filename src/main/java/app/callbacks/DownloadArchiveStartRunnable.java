/*
 * Wraps DownloadArchiveFragment.navigateBackOrFinishFor for the stored fragment in a Runnable, so
 * the navigation can be posted or delayed like any other task.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.DownloadArchiveFragment;

public final class DownloadArchiveStartRunnable implements Runnable {

    public final DownloadArchiveFragment fragment;

    public DownloadArchiveStartRunnable(DownloadArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DownloadArchiveFragment.navigateBackOrFinishFor(fragment);
    }
}
