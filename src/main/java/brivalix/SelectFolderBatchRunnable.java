/*
 * Runnable that, when run, calls SelectFolderResultHandler.startFolderBatchAccessFromSmb on the
 * owner captured at construction.
 */
package brivalix;

public final class SelectFolderBatchRunnable implements Runnable {
    public final SelectFolderResultHandler owner;

    public SelectFolderBatchRunnable(SelectFolderResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SelectFolderResultHandler.startFolderBatchAccessFromSmb(this.owner);
    }
}
