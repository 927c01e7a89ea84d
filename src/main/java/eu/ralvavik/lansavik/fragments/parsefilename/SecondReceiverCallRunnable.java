/*
 * Wraps a SelectFolderResultHandler in a Runnable; each run calls the static runRefreshFileList
 * with that same handler.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

public final class SecondReceiverCallRunnable implements Runnable {
    public final SelectFolderResultHandler owner;

    public SecondReceiverCallRunnable(SelectFolderResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SelectFolderResultHandler.runRefreshFileList(owner);
    }
}
