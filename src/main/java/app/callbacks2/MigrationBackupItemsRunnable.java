/*
 * Runnable holding an index and a raw ArrayList for
 * MigrationBackupActivity.callShowPreviewProgressFromIndex; the int is copied at construction
 * while the list is shared, so list changes before run() are seen.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.util.ArrayList;

public final class MigrationBackupItemsRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final int index;
    public final ArrayList items;

    public MigrationBackupItemsRunnable(MigrationBackupActivity activity, int index, ArrayList items) {
        this.activity = activity;
        this.index = index;
        this.items = items;
    }

    @Override
    public final void run() {
        MigrationBackupActivity.callShowPreviewProgressFromIndex(this.activity, this.index, this.items);
    }
}
