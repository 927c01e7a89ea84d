package app.callbacks2;

import app.backup.BackupSession;
import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

/**
 * Calls deleteSessionBridge later with the session and index captured at construction. The index is
 * not range-checked here.
 */
public final class RestoreBackupIndexRunnable implements Runnable {
    public final RestoreBackupActivity activity;
    public final BackupSession item;
    public final int index;

    public RestoreBackupIndexRunnable(RestoreBackupActivity activity, BackupSession item, int index) {
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void run() {
        RestoreBackupActivity.deleteSessionBridge(this.activity, this.item, this.index);
    }
}
