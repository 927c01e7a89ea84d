/*
 * When run, calls the owning fragment's static startScanTask with the fragment, Logger and
 * ExecutorService captured at construction, so that call can be queued as one Runnable.
 */
package app.fixdate.wizard;

import utils.Logger;

import java.util.concurrent.ExecutorService;

public final class BackupExecutorRunnable implements Runnable {
    public final WhatsAppFixFragment owner;
    public final Logger scanner;
    public final ExecutorService executor;

    public BackupExecutorRunnable(WhatsAppFixFragment owner, Logger scanner, ExecutorService executor) {
        this.owner = owner;
        this.scanner = scanner;
        this.executor = executor;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.startScanTask(owner, scanner, executor);
    }
}
