/*
 * Runnable whose run calls MigrationBackupActivity.callOnScanFailed with the activity captured at
 * construction; it takes no other input.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupRunnableM implements Runnable {
    public final MigrationBackupActivity activity;

    public BackupRunnableM(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        MigrationBackupActivity.callOnScanFailed(activity);
    }
}
