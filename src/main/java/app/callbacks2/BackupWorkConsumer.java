/*
 * Receives each WorkManager Data update through WorkCallback and forwards it, together with the
 * activity and list captured at construction, to MigrationBackupActivity.callOnScanWorkProgress.
 * The same list object goes with every update.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import java.util.ArrayList;

import androidx.work.Data;
import app.util.WorkCallback;

public final class BackupWorkConsumer implements WorkCallback {
    public final MigrationBackupActivity activity;
    public final ArrayList items;

    public BackupWorkConsumer(MigrationBackupActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override public void onResult(Data info) {
        MigrationBackupActivity.callOnScanWorkProgress(activity, items, info);
    }
}
