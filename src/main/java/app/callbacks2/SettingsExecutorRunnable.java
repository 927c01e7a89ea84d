/*
 * Runnable that passes the captured activity and ExecutorService to
 * SettingsActivity.dispatchRefreshMediaStore when run; the executor is only handed on, never used
 * or shut down here.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.SettingsActivity;

import java.util.concurrent.ExecutorService;

public final class SettingsExecutorRunnable implements Runnable {
    public final SettingsActivity activity;
    public final ExecutorService executor;

    public SettingsExecutorRunnable(SettingsActivity activity, ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
    }

    @Override public void run() {
        SettingsActivity.dispatchRefreshMediaStore(activity, executor);
    }
}
