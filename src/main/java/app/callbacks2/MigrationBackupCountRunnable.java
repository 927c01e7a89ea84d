/*
 * Runnable that freezes two ints when built and, when run, hands them in order to
 * MigrationBackupActivity.callShowBackupProgress, so the values passed are those from
 * construction, not run time.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupCountRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final int firstInt;
    public final int secondInt;

    public MigrationBackupCountRunnable(MigrationBackupActivity activity, int firstInt, int secondInt) {
        this.activity = activity;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowBackupProgress(this.activity, this.firstInt, this.secondInt);
    }
}
