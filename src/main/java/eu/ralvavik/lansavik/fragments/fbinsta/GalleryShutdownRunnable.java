/*
 * Runnable holding a listener and an ExecutorService that, when run, hands both to
 * ProcessFoldersListener.callCollectSelectedFolders, letting that call run on whichever thread
 * executes this runnable.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import java.util.concurrent.ExecutorService;

public final class GalleryShutdownRunnable implements Runnable {

    public final ProcessFoldersListener listener;
    public final ExecutorService executor;

    public GalleryShutdownRunnable(ProcessFoldersListener listener, ExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void run() {
        ProcessFoldersListener.callCollectSelectedFolders(this.listener, this.executor);
    }
}
