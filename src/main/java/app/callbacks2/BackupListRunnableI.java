/*
 * Runnable that calls MigrationBackupActivity.callShowPreviewStart with the activity and list
 * captured at construction; the list is stored by reference, so the callee gets its contents as of
 * run time.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.util.ArrayList;

public final class BackupListRunnableI implements Runnable {
    public final MigrationBackupActivity activity;
    public final ArrayList items;

    public BackupListRunnableI(MigrationBackupActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override public void run() {
        MigrationBackupActivity.callShowPreviewStart(activity, items);
    }
}
