/*
 * Captures a handler, an Intent and an executor so a Runnable can later pass them to
 * PickImageResultHandler.runLoadSmbFiles.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class IntentExecutorRunnable implements Runnable {
    public final PickImageResultHandler owner;
    public final Intent intent;
    public final ExecutorService executor;

    public IntentExecutorRunnable(PickImageResultHandler owner, Intent intent, ExecutorService executor) {
        this.owner = owner;
        this.intent = intent;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The fields are final, so every run passes the same three constructor values.
        PickImageResultHandler.runLoadSmbFiles(owner, intent, executor);
    }
}
