/*
 * Runs on the single-thread executor that startBilling creates and calls startConnection with the
 * main-looper handler and that executor. The connection is therefore opened off the caller's
 * thread, and the executor is shut down afterwards.
 */
package billing;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

public final class StartConnectionTask implements Runnable {
    public final GooglePlayBilling service;
    public final Handler handler;
    public final ExecutorService executor;

    public StartConnectionTask(GooglePlayBilling service, Handler handler, ExecutorService executorService) {
        this.service = service;
        this.handler = handler;
        this.executor = executorService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GooglePlayBilling.forwardStartConnection(this.service, this.handler, this.executor);
    }
}
