/*
 * Runnable that defers BackupDetailActivity.loadItems with a captured activity, path string and
 * SessionListAdapter; it does no work itself and runs on whatever thread it is given to.
 */
package app.callbacks2;

import app.backup.SessionListAdapter;
import eu.ralvavik.lansavik.activities.BackupDetailActivity;

public final class BackupDetailRunnable implements Runnable {
    public final BackupDetailActivity activity;
    public final String path;
    public final SessionListAdapter item;

    public BackupDetailRunnable(BackupDetailActivity activity, String path, SessionListAdapter item) {
        this.activity = activity;
        this.path = path;
        this.item = item;
    }

    @Override
    public final void run() {
        BackupDetailActivity.loadItems(this.activity, this.path, this.item);
    }
}
