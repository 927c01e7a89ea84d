/*
 * Runnable that calls WhatsAppFixFragment.onBatchFailed with its captured fragment when run.
 */
package app.fixdate.wizard;

public final class GalleryStepEndRunnable implements Runnable {
    public final WhatsAppFixFragment owner;

    public GalleryStepEndRunnable(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onBatchFailed(this.owner);
    }
}
