package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import tasks.Logger;

public final class BackupTaskRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final Logger task;

    public BackupTaskRunnable(MigrationBackupActivity activity, Logger task) {
        this.activity = activity;
        this.task = task;
    }

    @Override public void run() {
        // The logger given at construction is reused every time this runnable is run.
        MigrationBackupActivity.callRunRestore(activity, task);
    }
}
