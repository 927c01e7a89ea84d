/*
 * Runnable that calls FixProgressFragment.onScanDoneCallback for its stored fragment each time it
 * runs.
 */
package app.fixdate.wizard;

public final class WhatsAppStartRunnable implements Runnable {
    public final FixProgressFragment owner;

    public WhatsAppStartRunnable(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FixProgressFragment.onScanDoneCallback(owner);
    }
}
