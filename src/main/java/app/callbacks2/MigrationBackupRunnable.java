/*
 * Runnable that, when run, calls MigrationBackupActivity.callShowImportError for the activity
 * given at construction and does nothing else.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupRunnable implements Runnable {
    public final MigrationBackupActivity activity;

    public MigrationBackupRunnable(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowImportError(this.activity);
    }
}
