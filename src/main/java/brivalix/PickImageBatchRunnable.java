package brivalix;

/**
 * Runnable that calls startFolderBatchAccess on the captured PickImageResultHandler.
 */
public final class PickImageBatchRunnable implements Runnable {
    public final AppState.PickImageResultHandler owner;

    public PickImageBatchRunnable(AppState.PickImageResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.PickImageResultHandler.startFolderBatchAccess(this.owner);
    }
}
