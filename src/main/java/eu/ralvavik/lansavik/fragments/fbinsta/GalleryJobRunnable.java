/*
 * Runnable that keeps a listener and an ExecutorService and, when run, hands both unchanged to
 * ProcessMixedListener.callCollectMixedSources on whichever thread executes it.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import java.util.concurrent.ExecutorService;

public final class GalleryJobRunnable implements Runnable {

    public final ProcessMixedListener listener;
    public final ExecutorService executor;

    public GalleryJobRunnable(ProcessMixedListener listener, ExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void run() {
        ProcessMixedListener.callCollectMixedSources(this.listener, this.executor);
    }
}
