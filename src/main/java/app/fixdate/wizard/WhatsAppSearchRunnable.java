/*
 * Runnable that, on run, passes its fragment, the util.Logger stored in the field named listener,
 * and an ExecutorService to FixProgressFragment.onScanTaskCallback.
 */
package app.fixdate.wizard;

import java.util.concurrent.ExecutorService;

public final class WhatsAppSearchRunnable implements Runnable {
    public final FixProgressFragment owner;
    public final util.Logger listener;
    public final ExecutorService executor;

    public WhatsAppSearchRunnable(FixProgressFragment owner, util.Logger listener, ExecutorService executor) {
        this.owner = owner;
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void run() {
        FixProgressFragment.onScanTaskCallback(owner, listener, executor);
    }
}
