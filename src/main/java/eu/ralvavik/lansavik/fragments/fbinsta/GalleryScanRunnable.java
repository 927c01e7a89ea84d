package eu.ralvavik.lansavik.fragments.fbinsta;

/**
 * Runnable that calls callStartAllFilesBatch on the given listener.
 */
public final class GalleryScanRunnable implements Runnable {

    public final FbInstaGalleryFixFragment.ProcessAllListener listener;

    public GalleryScanRunnable(FbInstaGalleryFixFragment.ProcessAllListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.ProcessAllListener.callStartAllFilesBatch(this.listener);
    }
}
