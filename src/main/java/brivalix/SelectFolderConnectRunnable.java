/*
 * Defers SelectFolderResultHandler.connectSmbServerAccess until run; the owner, Intent and
 * ExecutorService fixed at construction are passed unchanged, so each run connects using the same
 * Intent and the same executor.
 */
package brivalix;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class SelectFolderConnectRunnable implements Runnable {
    public final SelectFolderResultHandler owner;
    public final Intent intent;
    public final ExecutorService executor;

    public SelectFolderConnectRunnable(SelectFolderResultHandler owner, Intent intent, ExecutorService executor) {
        this.owner = owner;
        this.intent = intent;
        this.executor = executor;
    }

    @Override
    public final void run() {
        SelectFolderResultHandler.connectSmbServerAccess(this.owner, this.intent, this.executor);
    }
}
