package app.fixdate.wizard;

/**
 * Holds two int values until run, then passes them in the same order, with the captured fragment,
 * to FixProgressFragment.onFixProgressCallback.
 */
public final class IndexedRunnable implements Runnable {
    public final FixProgressFragment owner;
    public final int startIndex;
    public final int endIndex;

    public IndexedRunnable(FixProgressFragment owner, int startIndex, int endIndex) {
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        FixProgressFragment.onFixProgressCallback(owner, startIndex, endIndex);
    }
}
