/*
 * Runnable that, when run, calls PickImageResultHandler.startFolderBatchAccess on the owner
 * captured at construction.
 */
package brivalix;

public final class PickImageBatchRunnable implements Runnable {
    public final PickImageResultHandler owner;

    public PickImageBatchRunnable(PickImageResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PickImageResultHandler.startFolderBatchAccess(this.owner);
    }
}
