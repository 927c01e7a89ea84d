/*
 * Runnable whose run calls MigrationBackupActivity.callShowBackupError with the activity captured
 * at construction; it takes no other input.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupRunnableA implements Runnable {
    public final MigrationBackupActivity activity;

    public BackupRunnableA(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        MigrationBackupActivity.callShowBackupError(activity);
    }
}
