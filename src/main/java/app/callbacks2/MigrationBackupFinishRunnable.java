/*
 * Runnable that calls MigrationBackupActivity.callShowSearchingDone for the captured activity when
 * run, carrying no other data.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupFinishRunnable implements Runnable {
    public final MigrationBackupActivity activity;

    public MigrationBackupFinishRunnable(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowSearchingDone(this.activity);
    }
}
