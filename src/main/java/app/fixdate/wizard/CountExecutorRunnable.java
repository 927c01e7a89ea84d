/*
 * When run, calls the owning fragment's static startBatchTask with the captured fragment, count
 * and ExecutorService, so the call and its arguments can be handed on as one Runnable.
 */
package app.fixdate.wizard;

import java.util.concurrent.ExecutorService;

public final class CountExecutorRunnable implements Runnable {
    public final WhatsAppFixFragment owner;
    public final int count;
    public final ExecutorService executor;

    public CountExecutorRunnable(WhatsAppFixFragment owner, int count, ExecutorService executor) {
        this.owner = owner;
        this.count = count;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.startBatchTask(owner, count, executor);
    }
}
