package brivalix;

import tools.Logger;

import java.util.concurrent.ExecutorService;

/**
 * Runnable that carries the owner, logger, path and executor captured at construction into
 * AppState.scanFilesAccess.
 */
public final class ExecutorTaskRunnable implements Runnable {
    public final AppState owner;
    public final Logger source;
    public final String path;
    public final ExecutorService executor;

    public ExecutorTaskRunnable(AppState owner, Logger source, String path, ExecutorService executor) {
        this.owner = owner;
        this.source = source;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public final void run() {
        AppState.scanFilesAccess(this.owner, this.source, this.path, this.executor);
    }
}
