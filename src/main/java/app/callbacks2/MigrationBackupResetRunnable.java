/*
 * Runnable with no data of its own that calls MigrationBackupActivity.callShowSearching for the
 * captured activity.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupResetRunnable implements Runnable {
    public final MigrationBackupActivity activity;

    public MigrationBackupResetRunnable(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowSearching(this.activity);
    }
}
