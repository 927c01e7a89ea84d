/*
 * Runnable that calls MigrationBackupActivity.callOnScanFinished with the activity and list
 * captured at construction; the list is stored by reference, so the callee gets its contents as of
 * run time.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.util.ArrayList;

public final class BackupListRunnableT implements Runnable {
    public final MigrationBackupActivity activity;
    public final ArrayList items;

    public BackupListRunnableT(MigrationBackupActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override public void run() {
        MigrationBackupActivity.callOnScanFinished(activity, items);
    }
}
