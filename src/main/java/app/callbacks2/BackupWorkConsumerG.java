package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import androidx.work.Data;
import app.util.WorkCallback;

public final class BackupWorkConsumerG implements WorkCallback {
    public final MigrationBackupActivity activity;

    public BackupWorkConsumerG(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Data info) {
        // Every update is forwarded; the callee does not read its data.
        MigrationBackupActivity.callOnSearchWorkProgress(activity, info);
    }
}
