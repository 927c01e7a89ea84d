/*
 * Holds a fragment, a content Uri and an executor service; when run it passes all three to
 * RestoreFragment.dispatchReadBackupFile, letting the read step be posted as a Runnable that keeps
 * its executor.
 */
package app.fixdate.wizard;

import android.net.Uri;

import java.util.concurrent.ExecutorService;

public final class FixStepUriRunnable implements Runnable {
    public final RestoreFragment owner;
    public final Uri uri;
    public final ExecutorService executor;

    public FixStepUriRunnable(RestoreFragment owner, Uri uri, ExecutorService executor) {
        this.owner = owner;
        this.uri = uri;
        this.executor = executor;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchReadBackupFile(this.owner, this.uri, this.executor);
    }
}
