/*
 * Runnable that captures an int index and a raw ArrayList by reference and, when run, passes both
 * with the activity to MigrationBackupActivity.callShowPreviewProgressAt.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.util.ArrayList;

public final class MigrationBackupListRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final int index;
    public final ArrayList items;

    public MigrationBackupListRunnable(MigrationBackupActivity activity, int index, ArrayList items) {
        this.activity = activity;
        this.index = index;
        this.items = items;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowPreviewProgressAt(this.activity, this.index, this.items);
    }
}
