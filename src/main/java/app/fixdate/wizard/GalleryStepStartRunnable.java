/*
 * Runnable that, when run, calls WhatsAppFixFragment.onSearchFailed with the fragment stored at
 * construction.
 */
package app.fixdate.wizard;

public final class GalleryStepStartRunnable implements Runnable {
    public final WhatsAppFixFragment owner;

    public GalleryStepStartRunnable(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onSearchFailed(this.owner);
    }
}
