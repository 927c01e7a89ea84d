package eu.ralvavik.lansavik.fragments.belrizo;

/**
 * Runnable that calls FolderResultHandler.invokeRefresh on the given handler.
 */
public final class FolderRefreshTask implements Runnable {
    public final BelriZoMainFragment.FolderResultHandler owner;

    public FolderRefreshTask(BelriZoMainFragment.FolderResultHandler folderResultHandler) {
        this.owner = folderResultHandler;
    }

    @Override
    public final void run() {
        BelriZoMainFragment.FolderResultHandler.invokeRefresh(this.owner);
    }
}
