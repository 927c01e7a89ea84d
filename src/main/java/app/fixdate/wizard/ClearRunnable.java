/*
 * When run, calls FixProgressFragment.onFixCancelledCallback for the fragment captured at
 * construction.
 */
package app.fixdate.wizard;

public final class ClearRunnable implements Runnable {
    public final FixProgressFragment owner;

    public ClearRunnable(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FixProgressFragment.onFixCancelledCallback(owner);
    }
}
