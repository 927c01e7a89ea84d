/*
 * Runnable that, when run, calls WhatsAppFixFragment.onBatchFinished with the fragment it was
 * built with.
 */
package app.fixdate.wizard;

public final class GalleryStepDoneRunnable implements Runnable {
    public final WhatsAppFixFragment owner;

    public GalleryStepDoneRunnable(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onBatchFinished(this.owner);
    }
}
