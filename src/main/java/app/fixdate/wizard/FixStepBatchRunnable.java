/*
 * Holds a fragment and a restore result, and when run hands both to
 * RestoreFragment.dispatchRestoreCompleted, so the completion step can be queued as a plain
 * Runnable.
 */
package app.fixdate.wizard;

import app.backup.BackupUtils;

public final class FixStepBatchRunnable implements Runnable {
    public final RestoreFragment owner;
    public final BackupUtils.RestoreResult result;

    public FixStepBatchRunnable(RestoreFragment owner, BackupUtils.RestoreResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchRestoreCompleted(this.owner, this.result);
    }
}
