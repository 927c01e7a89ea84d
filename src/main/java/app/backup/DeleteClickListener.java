/*
 * Click listener bound to one row: it keeps the adapter, the row's holder and its session, and
 * forwards each click with the view to BackupSessionAdapter.onDeleteClick.
 */
package app.backup;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final BackupSessionAdapter adapter;

    public final BackupSessionAdapter.SessionViewHolder holder;

    public final BackupSession session;

    @Override
    public final void onClick(View view) {
        BackupSessionAdapter.onDeleteClick(adapter, holder, session, view);
    }

    public DeleteClickListener(BackupSessionAdapter adapter, BackupSessionAdapter.SessionViewHolder holder, BackupSession session) {
        this.adapter = adapter;
        this.holder = holder;
        this.session = session;
    }
}
