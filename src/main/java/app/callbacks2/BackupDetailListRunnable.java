/*
 * Runnable that defers BackupDetailActivity.deliverItems for one activity, SessionListAdapter and
 * raw List; the list is kept by reference, so later changes to it before run() reach deliverItems.
 */
package app.callbacks2;

import java.util.List;

import app.backup.SessionListAdapter;
import eu.ralvavik.lansavik.activities.BackupDetailActivity;

public final class BackupDetailListRunnable implements Runnable {
    public final BackupDetailActivity activity;
    public final SessionListAdapter item;
    public final List list;

    public BackupDetailListRunnable(BackupDetailActivity activity, SessionListAdapter item, List list) {
        this.activity = activity;
        this.item = item;
        this.list = list;
    }

    @Override
    public final void run() {
        BackupDetailActivity.deliverItems(this.activity, this.item, this.list);
    }
}
