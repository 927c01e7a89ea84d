/*
 * When run, calls FixProgressFragment.onSearchStartedCallback for the fragment captured at
 * construction.
 */
package app.fixdate.wizard;

public final class ShowRunnable implements Runnable {
    public final FixProgressFragment owner;

    public ShowRunnable(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FixProgressFragment.onSearchStartedCallback(owner);
    }
}
