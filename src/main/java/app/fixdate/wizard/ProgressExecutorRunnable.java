package app.fixdate.wizard;

import utils.Logger;

import java.util.concurrent.ExecutorService;

/**
 * When run, calls FixProgressFragment.runFixTaskCallback with the fragment, Logger, index and
 * ExecutorService captured at construction, so the call and all its arguments can be handed on as
 * one Runnable.
 */
public final class ProgressExecutorRunnable implements Runnable {
    public final FixProgressFragment owner;
    public final Logger scanner;
    public final int index;
    public final ExecutorService executor;

    public ProgressExecutorRunnable(FixProgressFragment owner, Logger scanner, int index, ExecutorService executor) {
        this.owner = owner;
        this.scanner = scanner;
        this.index = index;
        this.executor = executor;
    }

    @Override
    public final void run() {
        FixProgressFragment.runFixTaskCallback(owner, scanner, index, executor);
    }
}
