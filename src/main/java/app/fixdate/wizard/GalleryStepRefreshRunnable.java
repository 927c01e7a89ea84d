/*
 * Runnable that calls WhatsAppFixFragment.onScanResultsReady with its captured fragment when run;
 * it has no other state.
 */
package app.fixdate.wizard;

public final class GalleryStepRefreshRunnable implements Runnable {
    public final WhatsAppFixFragment owner;

    public GalleryStepRefreshRunnable(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onScanResultsReady(this.owner);
    }
}
