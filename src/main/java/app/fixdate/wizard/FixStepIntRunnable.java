/*
 * Captures a fragment, a progress count and a total, and when run passes all three unchanged to
 * RestoreFragment.dispatchRestoreProgress, so progress updates can be posted as Runnables.
 */
package app.fixdate.wizard;

public final class FixStepIntRunnable implements Runnable {
    public final RestoreFragment owner;
    public final int progress;
    public final int total;

    public FixStepIntRunnable(RestoreFragment owner, int progress, int total) {
        this.owner = owner;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchRestoreProgress(this.owner, this.progress, this.total);
    }
}
