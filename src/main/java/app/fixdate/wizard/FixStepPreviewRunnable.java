/*
 * Runnable that, when run, calls RestoreFragment.dispatchRestoreError with the fragment it
 * captured and nothing else.
 */
package app.fixdate.wizard;

public final class FixStepPreviewRunnable implements Runnable {
    public final RestoreFragment owner;

    public FixStepPreviewRunnable(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchRestoreError(this.owner);
    }
}
