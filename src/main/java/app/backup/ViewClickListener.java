/*
 * Click listener that keeps the adapter and one session; each click goes to
 * BackupSessionAdapter.onViewClick, which needs no holder or position.
 */
package app.backup;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final BackupSessionAdapter adapter;

    public final BackupSession session;

    @Override
    public final void onClick(View view) {
        BackupSessionAdapter.onViewClick(adapter, session, view);
    }

    public ViewClickListener(BackupSessionAdapter adapter, BackupSession session) {
        this.adapter = adapter;
        this.session = session;
    }
}
