/*
 * Runnable that calls MigrationBackupActivity.callRunScan with the activity and FileLogger
 * captured at construction, so the call can be deferred to whatever executes the Runnable.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import app.util.FileLogger;

public final class BackupTaskRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final FileLogger task;

    public BackupTaskRunnable(MigrationBackupActivity activity, FileLogger task) {
        this.activity = activity;
        this.task = task;
    }

    @Override public void run() {
        MigrationBackupActivity.callRunScan(activity, task);
    }
}
