/*
 * Captures a SelectFolderResultHandler, an Intent and an executor so a Runnable can later pass all
 * three to SelectFolderResultHandler.runConnectSmb.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class SecondIntentExecutorRunnable implements Runnable {
    public final SelectFolderResultHandler owner;
    public final Intent intent;
    public final ExecutorService executor;

    public SecondIntentExecutorRunnable(SelectFolderResultHandler owner, Intent intent, ExecutorService executor) {
        this.owner = owner;
        this.intent = intent;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The owner is passed as an argument because runConnectSmb is called as a static method.
        SelectFolderResultHandler.runConnectSmb(owner, intent, executor);
    }
}
