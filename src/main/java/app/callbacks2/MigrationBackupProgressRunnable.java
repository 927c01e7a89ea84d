/*
 * Runnable that fixes two ints at construction and passes them in order to
 * MigrationBackupActivity.callShowRestoreProgress when run, so later changes to the source values
 * are not reflected.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupProgressRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final int firstInt;
    public final int secondInt;

    public MigrationBackupProgressRunnable(MigrationBackupActivity activity, int firstInt, int secondInt) {
        this.activity = activity;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowRestoreProgress(this.activity, this.firstInt, this.secondInt);
    }
}
