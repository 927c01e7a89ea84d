/*
 * SessionCounter.CountListener that forwards each reported count, with the captured activity and
 * BackupSession, to RestoreBackupActivity.onRestoreProgressBridge; it runs on whatever thread
 * calls onCount.
 */
package app.callbacks2;

import app.backup.BackupSession;
import app.backup.SessionCounter;
import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

public final class RestoreBackupCountCallback implements SessionCounter.CountListener {
    public final RestoreBackupActivity activity;
    public final BackupSession item;

    public RestoreBackupCountCallback(RestoreBackupActivity activity, BackupSession item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onCount(int count) {
        RestoreBackupActivity.onRestoreProgressBridge(this.activity, this.item, count);
    }
}
