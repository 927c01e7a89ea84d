/*
 * Runnable that, when run, calls WhatsAppFixFragment.onSearchStarted with the fragment stored at
 * construction.
 */
package app.fixdate.wizard;

public final class GalleryStepResetRunnable implements Runnable {
    public final WhatsAppFixFragment owner;

    public GalleryStepResetRunnable(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onSearchStarted(this.owner);
    }
}
