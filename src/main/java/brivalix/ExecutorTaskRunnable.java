/*
 * Defers BrivaLixFragment.scanFilesAccess until run is called; all four values are fixed at
 * construction, so every run scans the same path with the same logger and executor.
 */
package brivalix;

import app.util.FileLogger;

import java.util.concurrent.ExecutorService;

/**
 * Runnable that carries the owner, logger, path and executor captured at construction into
 * BrivaLixFragment.scanFilesAccess.
 */
public final class ExecutorTaskRunnable implements Runnable {
    public final BrivaLixFragment owner;
    public final FileLogger source;
    public final String path;
    /**
     * Passed on as given; run does not check it for null or shutdown.
     */
    public final ExecutorService executor;

    public ExecutorTaskRunnable(BrivaLixFragment owner, FileLogger source, String path, ExecutorService executor) {
        this.owner = owner;
        this.source = source;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public final void run() {
        BrivaLixFragment.scanFilesAccess(this.owner, this.source, this.path, this.executor);
    }
}
