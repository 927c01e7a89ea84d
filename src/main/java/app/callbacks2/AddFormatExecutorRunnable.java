/*
 * Runnable that captures an activity, a raw List, a String and an ExecutorService, and on run()
 * passes all four unchanged to AddFormatActivity.countMatchesInBackground.
 */
package app.callbacks2;

import java.util.List;
import java.util.concurrent.ExecutorService;

import eu.ralvavik.lansavik.activities.AddFormatActivity;

public final class AddFormatExecutorRunnable implements Runnable {
    public final AddFormatActivity activity;
    public final List paths;
    public final String path;
    public final ExecutorService executor;

    public AddFormatExecutorRunnable(AddFormatActivity activity, List paths, String path, ExecutorService executor) {
        this.activity = activity;
        this.paths = paths;
        this.path = path;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // The static method runs on whichever thread executes this runnable; nothing here switches
        // threads.
        AddFormatActivity.countMatchesInBackground(this.activity, this.paths, this.path, this.executor);
    }
}
