/*
 * Runnable that hands the activity, a String array, a WorkManager, a tag string and an
 * ExecutorService, all captured at construction, to MainActivity.relayFindWorkResults when run;
 * the array is stored by reference.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

import java.util.concurrent.ExecutorService;

import androidx.work.WorkManager;

public final class MainImportRunnable implements Runnable {
    public final MainActivity activity;
    public final String[] paths;
    /**
     * Despite its name, this field holds the WorkManager instance, not a listener.
     */
    public final WorkManager listener;
    public final String tag;
    public final ExecutorService executor;

    public MainImportRunnable(MainActivity activity, String[] paths, WorkManager listener, String tag, ExecutorService executor) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
        this.tag = tag;
        this.executor = executor;
    }

    @Override public void run() {
        MainActivity.relayFindWorkResults(activity, paths, listener, tag, executor);
    }
}
