package eu.ralvavik.lansavik.fragments.fbinsta;

/**
 * Runnable that calls callStartFolderBatch on the given listener.
 */
public final class GalleryFixRunnable implements Runnable {

    public final FbInstaGalleryFixFragment.SelectFolderListener listener;

    public GalleryFixRunnable(FbInstaGalleryFixFragment.SelectFolderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.SelectFolderListener.callStartFolderBatch(this.listener);
    }
}
