/*
 * Runnable that defers MigrationBackupActivity.callRunImport until run, handing it the activity,
 * FileLogger and InputStream captured at construction. Nothing here reads from or closes the
 * stream; that is left to the callee.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.io.InputStream;

import app.util.FileLogger;

public final class BackupStreamRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final FileLogger task;
    public final InputStream stream;

    public BackupStreamRunnable(MigrationBackupActivity activity, FileLogger task, InputStream stream) {
        this.activity = activity;
        this.task = task;
        this.stream = stream;
    }

    @Override public void run() {
        MigrationBackupActivity.callRunImport(activity, task, stream);
    }
}
