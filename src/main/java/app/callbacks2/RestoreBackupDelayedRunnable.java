package app.callbacks2;

import app.backup.BackupSession;
import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

/**
 * Deferred call to restoreSessionBridge. The session reference and the boolean are captured when
 * built and cannot change before it runs.
 */
public final class RestoreBackupDelayedRunnable implements Runnable {
    public final RestoreBackupActivity activity;
    public final BackupSession item;
    public final boolean enabled;

    public RestoreBackupDelayedRunnable(RestoreBackupActivity activity, BackupSession item, boolean enabled) {
        this.activity = activity;
        this.item = item;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        RestoreBackupActivity.restoreSessionBridge(this.activity, this.item, this.enabled);
    }
}
