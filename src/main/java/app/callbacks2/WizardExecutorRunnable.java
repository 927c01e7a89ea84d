/*
 * Runnable that captures a WorkManager, a path string and an ExecutorService and, when run, passes
 * them with the activity to WizardActivity.dispatchFindWorker.
 */
package app.callbacks2;

import java.util.concurrent.ExecutorService;

import androidx.work.WorkManager;
import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardExecutorRunnable implements Runnable {
    public final WizardActivity activity;
    public final WorkManager task;
    public final String path;
    public final ExecutorService executor;

    public WizardExecutorRunnable(WizardActivity activity, WorkManager task, String path, ExecutorService executor) {
        this.activity = activity;
        this.task = task;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The call runs on the thread executing this runnable; the executor is handed on, not used
        // here.
        WizardActivity.dispatchFindWorker(this.activity, this.task, this.path, this.executor);
    }
}
