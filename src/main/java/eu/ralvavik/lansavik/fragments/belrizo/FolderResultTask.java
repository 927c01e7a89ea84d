/*
 * Runnable bundling a FolderResultHandler, a result Intent and an ExecutorService, all forwarded
 * unchanged to FolderResultHandler.invokeSmbConnect when run.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class FolderResultTask implements Runnable {
    public final FolderResultHandler owner;
    
    public final Intent intent;

    /**
     * Only passed along; run never submits work to this executor itself.
     */
    public final ExecutorService executor;

    public FolderResultTask(FolderResultHandler handler, Intent intent, ExecutorService exec) {
        this.owner = handler;
        this.intent = intent;
        this.executor = exec;
    }

    @Override
    public final void run() {
        FolderResultHandler.invokeSmbConnect(this.owner, intent, executor);
    }
}
