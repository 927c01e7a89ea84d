/*
 * Captures a fragment and an executor service, and when run calls ParseStepFragment.startParseTask
 * with both, so the parse task starts with the executor chosen when this Runnable was built.
 */
package app.fixdate.wizard;

import java.util.concurrent.ExecutorService;

public final class ParseStepExecutorRunnable implements Runnable {
    public final ParseStepFragment owner;
    public final ExecutorService executor;

    public ParseStepExecutorRunnable(ParseStepFragment owner, ExecutorService executor) {
        this.owner = owner;
        this.executor = executor;
    }

    @Override
    public final void run() {
        ParseStepFragment.startParseTask(this.owner, this.executor);
    }
}
