/*
 * Bundles a fragment, a file list and an executor service, and when run passes all three to
 * RestoreFragment.dispatchFilterFiles, so that step can be scheduled later with the same executor
 * it was created with.
 */
package app.fixdate.wizard;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class FixStepParseRunnable implements Runnable {
    public final RestoreFragment owner;
    public final ArrayList files;
    public final ExecutorService executor;

    public FixStepParseRunnable(RestoreFragment owner, ArrayList files, ExecutorService executor) {
        this.owner = owner;
        this.files = files;
        this.executor = executor;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchFilterFiles(this.owner, this.files, this.executor);
    }
}
