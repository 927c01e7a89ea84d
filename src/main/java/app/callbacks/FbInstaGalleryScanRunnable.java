/*
 * Captures a fragment and an ExecutorService and, when run, calls
 * FbInstaGalleryFixFragment.callCollectFiles with both. This lets the collection step be scheduled
 * anywhere a Runnable is accepted.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import java.util.concurrent.ExecutorService;

public final class FbInstaGalleryScanRunnable implements Runnable {

    public final FbInstaGalleryFixFragment fragment;
    public final ExecutorService executor;

    public FbInstaGalleryScanRunnable(FbInstaGalleryFixFragment fragment, ExecutorService executor) {
        this.fragment = fragment;
        this.executor = executor;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.callCollectFiles(fragment, executor);
    }
}
