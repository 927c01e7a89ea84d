/*
 * Holds two int values until run, then passes them in order, with the captured fragment, to the
 * owner's static updateBatchProgress.
 */
package app.fixdate.wizard;

public final class RestoreIntRunnable implements Runnable {
    public final WhatsAppFixFragment owner;
    public final int startIndex;
    public final int endIndex;

    public RestoreIntRunnable(WhatsAppFixFragment owner, int startIndex, int endIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.updateBatchProgress(owner, startIndex, endIndex);
    }
}
