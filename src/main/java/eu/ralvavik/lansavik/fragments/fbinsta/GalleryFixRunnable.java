/*
 * Runnable that passes its stored listener to SelectFolderListener.callStartFolderBatch when run,
 * so the call can be posted to any thread or handler.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

public final class GalleryFixRunnable implements Runnable {

    public final SelectFolderListener listener;

    public GalleryFixRunnable(SelectFolderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        SelectFolderListener.callStartFolderBatch(this.listener);
    }
}
