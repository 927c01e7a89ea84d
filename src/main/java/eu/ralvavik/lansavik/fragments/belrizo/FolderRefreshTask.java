/*
 * Runnable that holds a FolderResultHandler and, when run, hands it to the static
 * FolderResultHandler.invokeRefresh.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

public final class FolderRefreshTask implements Runnable {
    public final FolderResultHandler owner;

    public FolderRefreshTask(FolderResultHandler folderResultHandler) {
        this.owner = folderResultHandler;
    }

    @Override
    public final void run() {
        FolderResultHandler.invokeRefresh(this.owner);
    }
}
