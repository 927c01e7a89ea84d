/*
 * Runnable that, when run, calls FixProgressFragment.onErrorCallback for the fragment it was built
 * with.
 */
package app.fixdate.wizard;

public final class WhatsAppCancelRunnable implements Runnable {
    public final FixProgressFragment owner;

    public WhatsAppCancelRunnable(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FixProgressFragment.onErrorCallback(owner);
    }
}
