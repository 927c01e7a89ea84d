/*
 * Holds a fragment and an ExecutorService so that FbInstaGalleryFixFragment.startFindFiles can be
 * invoked later from a Runnable. The executor is handed through unchanged and is not used here.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import java.util.concurrent.ExecutorService;

public final class FbInstaGalleryFixRunnable implements Runnable {

    public final FbInstaGalleryFixFragment fragment;
    public final ExecutorService executor;

    public FbInstaGalleryFixRunnable(FbInstaGalleryFixFragment fragment,
                                     ExecutorService executor) {

        this.fragment = fragment;
        this.executor = executor;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.startFindFiles(fragment, executor);
    }
}
