package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import androidx.work.b_2;
import tasks.ProgressListener;

public final class BackupWorkConsumerG implements ProgressListener {
    public final MigrationBackupActivity activity;

    public BackupWorkConsumerG(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onUpdate(b_2 info) {
        // Every update is forwarded; deciding whether it actually reports a failure is left to the
        // callee.
        MigrationBackupActivity.callOnScanWorkFailed(activity, info);
    }
}
