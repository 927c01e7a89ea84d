/*
 * RecyclerView adapter that shows backup sessions as rows with a feature label, creation date,
 * file count and three buttons. bindSession fills each row and attaches new Restore, Delete and
 * View click listeners. Those listener classes call back through the static onRestoreClick,
 * onDeleteClick and onViewClick methods into private handlers, which forward to the
 * SessionListener given to the constructor. The session list belongs to the adapter and changes
 * only through replaceSessions and removeSession.
 */
package app.backup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BackupSessionAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the sessions; it is refilled in place, so the caller's list object
     * is never held.
     */
    private final List sessions = new ArrayList();

    private final Context context;

    private final BackupSessionAdapter.SessionListener listener;

    /**
     * Maps a session's feature code to a localized label; null gives "?" and an unrecognised code
     * such as "FOO" is shown as-is.
     */
    private String getFeatureLabel(String feature) {
        if (feature == null) return "?";
        switch (feature) {
            case "WHATSAPP": return context.getString(R.string.backup_feature_whatsapp);
            case "FIX_MODIFIED": return context.getString(R.string.backup_feature_fix);
            case "PARSE_FILENAME": return context.getString(R.string.backup_feature_parse);
            case "EDIT_DATES": return context.getString(R.string.backup_feature_edit);
            default: return feature;
        }
    }

    /**
     * Fills the row at pos and rebinds its buttons; the new listeners replace the old ones, so a
     * recycled holder never keeps a previous session.
     */
    public void bindSession(BackupSessionAdapter.SessionViewHolder holder, int pos) {
        BackupSession session = (BackupSession)this.sessions.get(pos);
        TextView featureText = holder.featureText;
        featureText.setText(this.getFeatureLabel(session.feature));
        // Medium date with short time, in the default locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(2, 3);
        holder.dateText.setText(dateFormat.format(new Date(session.createdAt)));
        Resources resources = this.context.getResources();
        int plurals = R.plurals.backup_file_count;
        int quantity = session.fileCount;
        Object[] args = new Object[]{quantity};
        // fileCount picks the plural form and is also the format argument, so 3 yields the plural
        // text for 3 with 3 substituted.
        String fileCountLabel = resources.getQuantityString(plurals, quantity, args);
        holder.fileCountText.setText(fileCountLabel);
        holder.restoreButton.setOnClickListener((new RestoreClickListener(this, holder, session)));
        holder.deleteButton.setOnClickListener((new DeleteClickListener(this, holder, session)));
        holder.viewButton.setOnClickListener((new ViewClickListener(this, session)));
    }

    @Override
    public BackupSessionAdapter.SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_session, parent, false);
        return new BackupSessionAdapter.SessionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.sessions.size();
    }

    /**
     * Copies newSessions into the adapter's own list and refreshes every row; later edits to the
     * caller's list are not shown until this is called again.
     */
    public void replaceSessions(List newSessions) {
        this.sessions.clear();
        this.sessions.addAll(newSessions);
        this.notifyDataSetChanged();
    }

    /**
     * Positions outside 0..size-1 are ignored; otherwise the session is removed and u is called
     * with the same index.
     */
    public void removeSession(int position) {
        if (position >= 0 && position < this.sessions.size()) {
            this.sessions.remove(position);
            this.u(position);
        }
    }

    /**
     * The position comes from holder.l() at click time rather than the pos captured in
     * bindSession; -1 ends the call without notifying the listener.
     */
    private void restoreSession(BackupSessionAdapter.SessionViewHolder holder, BackupSession session, View view) {
        int position = holder.l();
        if (position == -1) {
            return;
        }

        this.listener.onRestore(session, position);
    }

    /**
     * Same position check as restoreSession before onDelete is called.
     */
    private void deleteSession(BackupSessionAdapter.SessionViewHolder holder, BackupSession session, View view) {
        int position = holder.l();
        if (position == -1) {
            return;
        }

        this.listener.onDelete(session, position);
    }

    /**
     * No position is needed here, so only the session is forwarded.
     */
    private void viewSession(BackupSession session, View view) {
        this.listener.onView(session);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSession((BackupSessionAdapter.SessionViewHolder) holder, position);
    }

    /**
     * Static entry point that lets RestoreClickListener reach the private restoreSession.
     */
    public static void onRestoreClick(
            BackupSessionAdapter adapter, SessionViewHolder holder, BackupSession session, View v
    ) {
        adapter.restoreSession(holder, session, v);
    }

    public static void onViewClick(
            BackupSessionAdapter adapter, BackupSession session, View v
    ) {
        adapter.viewSession(session, v);
    }

    public static void onDeleteClick(
            BackupSessionAdapter adapter, SessionViewHolder holder, BackupSession session, View v
    ) {
        adapter.deleteSession(holder, session, v);
    }

    public BackupSessionAdapter(Context context, BackupSessionAdapter.SessionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Implemented by the host; positions passed in come from the holder at click time.
     */
    public interface SessionListener {
        void onRestore(BackupSession session, int position);

        void onDelete(BackupSession session, int position);

        void onView(BackupSession session);
    }

    /**
     * Looks up the row's views by id once per inflated row.
     */
    static class SessionViewHolder extends RecyclerView.ViewHolder {
        final TextView featureText;

        final TextView dateText;

        final TextView fileCountText;

        final MaterialButton restoreButton;

        final MaterialButton deleteButton;

        final MaterialButton viewButton;

        SessionViewHolder(View view) {
            super(view);
            this.featureText = (TextView) view.findViewById(R.id.session_feature);
            this.dateText = (TextView) view.findViewById(R.id.session_date);
            this.fileCountText = (TextView) view.findViewById(R.id.session_file_count);
            this.restoreButton = (MaterialButton) view.findViewById(R.id.btn_restore);
            this.deleteButton = (MaterialButton) view.findViewById(R.id.btn_delete);
            this.viewButton = (MaterialButton) view.findViewById(R.id.btn_view);
        }
    }
}
