package eu.ralvavik.lansavik.fragments.fbinsta;

import java.util.concurrent.ExecutorService;

/**
 * Runnable that passes the listener and executor to callCollectMixedSources.
 */
public final class GalleryJobRunnable implements Runnable {

    public final FbInstaGalleryFixFragment.ProcessMixedListener listener;
    public final ExecutorService executor;

    public GalleryJobRunnable(FbInstaGalleryFixFragment.ProcessMixedListener listener, ExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.ProcessMixedListener.callCollectMixedSources(this.listener, this.executor);
    }
}
