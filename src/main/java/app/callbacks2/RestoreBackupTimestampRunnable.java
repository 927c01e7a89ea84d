/*
 * Runnable that captures an int index and a long timestamp and passes both, with the activity, to
 * RestoreBackupActivity.applyTimestamp when run; it checks neither value.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

public final class RestoreBackupTimestampRunnable implements Runnable {
    public final RestoreBackupActivity activity;
    public final int index;
    public final long timestamp;

    public RestoreBackupTimestampRunnable(RestoreBackupActivity activity, int index, long timestamp) {
        this.activity = activity;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        RestoreBackupActivity.applyTimestamp(this.activity, this.index, this.timestamp);
    }
}
