/*
 * Runnable bundling a PickImageResultHandler, a result Intent and an ExecutorService, all
 * forwarded unchanged to PickImageResultHandler.invokeLoadSmb when run.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class PickImageResultTask implements Runnable {
    public final PickImageResultHandler owner;
    public final Intent intent;

    /**
     * Only passed along; run never submits work to this executor itself.
     */
    public final ExecutorService executor;

    public PickImageResultTask(PickImageResultHandler screen, Intent intent, ExecutorService exec) {
        this.owner = screen;
        this.intent = intent;
        this.executor = exec;
    }

    @Override
    public final void run() {
        PickImageResultHandler.invokeLoadSmb(this.owner, intent, executor);
    }
}
