/*
 * When run, calls FixProgressFragment.onFixDoneCallback for the fragment captured at construction.
 */
package app.fixdate.wizard;

public final class ScanRunnable implements Runnable {
    public final FixProgressFragment owner;

    public ScanRunnable(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FixProgressFragment.onFixDoneCallback(owner);
    }
}
