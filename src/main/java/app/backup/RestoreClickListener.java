/*
 * Click listener bound to one row's adapter, holder and session; each click goes to
 * BackupSessionAdapter.onRestoreClick, which reads the holder's position at click time.
 */
package app.backup;

import android.view.View;

public final class RestoreClickListener implements View.OnClickListener {
    public final BackupSessionAdapter adapter;

    public final BackupSessionAdapter.SessionViewHolder holder;

    public final BackupSession session;

    @Override
    public final void onClick(View view) {
        BackupSessionAdapter.onRestoreClick(adapter, holder, session, view);
    }

    public RestoreClickListener(BackupSessionAdapter adapter, BackupSessionAdapter.SessionViewHolder holder, BackupSession session) {
        this.adapter = adapter;
        this.holder = holder;
        this.session = session;
    }
}
