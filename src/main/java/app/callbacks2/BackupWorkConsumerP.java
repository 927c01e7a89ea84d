package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import androidx.work.b_2;
import tasks.ProgressListener;

public final class BackupWorkConsumerP implements ProgressListener {
    public final MigrationBackupActivity activity;

    public BackupWorkConsumerP(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onUpdate(b_2 info) {
        // Every update is forwarded; whether it signals a failed preview is decided by the callee.
        MigrationBackupActivity.callOnPreviewWorkFailed(activity, info);
    }
}
