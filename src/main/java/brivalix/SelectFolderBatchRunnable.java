package brivalix;

/**
 * Runnable that calls startFolderBatchAccessFromSmb on the captured SelectFolderResultHandler.
 */
public final class SelectFolderBatchRunnable implements Runnable {
    public final AppState.SelectFolderResultHandler owner;

    public SelectFolderBatchRunnable(AppState.SelectFolderResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.SelectFolderResultHandler.startFolderBatchAccessFromSmb(this.owner);
    }
}
