package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import activityresult.ActivityResultInfo;
import activityresult.ResultListener;

public final class BackupCallbackConsumer implements ResultListener {
    public final MigrationBackupActivity activity;

    public BackupCallbackConsumer(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Object result) {
        // Casting throws ClassCastException unless the result is an ActivityResultInfo or null.
        MigrationBackupActivity.callOnSaveResult(activity, (ActivityResultInfo) result);
    }
}
