/*
 * Defers PickImageResultHandler.loadSmbFilesAccess until run; the owner, Intent and
 * ExecutorService fixed at construction are passed unchanged, so each run loads from the same
 * Intent with the same executor.
 */
package brivalix;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

public final class PickImageLoadRunnable implements Runnable {
    public final PickImageResultHandler owner;
    public final Intent intent;
    public final ExecutorService executor;

    public PickImageLoadRunnable(PickImageResultHandler owner, Intent intent, ExecutorService executor) {
        this.owner = owner;
        this.intent = intent;
        this.executor = executor;
    }

    @Override
    public final void run() {
        PickImageResultHandler.loadSmbFilesAccess(this.owner, this.intent, this.executor);
    }
}
