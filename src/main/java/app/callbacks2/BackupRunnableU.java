/*
 * Runnable that passes the captured activity and count to
 * MigrationBackupActivity.callShowBackupDone; the count is final, so it cannot change between
 * construction and run.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupRunnableU implements Runnable {
    public final MigrationBackupActivity activity;
    public final int count;

    public BackupRunnableU(MigrationBackupActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override public void run() {
        MigrationBackupActivity.callShowBackupDone(activity, count);
    }
}
