/*
 * RecyclerView adapter that lists backup sessions, each with a feature label, its creation date
 * and time, a pluralized file count and restore, delete and view buttons. Button taps go to the
 * SessionActionListener given at construction. Restore and delete also pass the holder's current
 * adapter position, which removeSession accepts. setSessions replaces the list with a full
 * refresh, while removeSession drops one row with an item-removed notification.
 */
package backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

import app.backup.BackupSession;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private final List<BackupSession> sessions = new ArrayList<>();
    private final Context context;
    /**
     * Receives every button tap. It is called without a null check, so it has to be supplied.
     */
    private final SessionActionListener listener;

    public interface SessionActionListener {
        void onRestore(BackupSession session, int position);
        void onDelete(BackupSession session, int position);
        void onView(BackupSession session);
    }

    public SessionAdapter(Context context, SessionActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSessions(List<BackupSession> newSessions) {
        sessions.clear();
        sessions.addAll(newSessions);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, so a stale index or NO_POSITION (-1) does nothing.
     */
    public void removeSession(int position) {
        if (position >= 0 && position < sessions.size()) {
            sessions.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backup_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        BackupSession session = sessions.get(position);

        holder.featureText.setText(featureLabel(session.feature));
        // A new formatter is created on each bind, with the date at medium length and the time at
        // short length.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        holder.dateText.setText(df.format(new Date(session.createdAt)));
        // fileCount is passed twice: once to pick the plural form and once as the format argument.
        // In English, 1 picks the singular string and 3 the plural.
        holder.fileCountText.setText(context.getResources().getQuantityString(
                R.plurals.backup_file_count, session.fileCount, session.fileCount));

        // Listeners are set again on every bind, so they capture the session currently shown by
        // this holder.
        holder.restoreButton.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind time, because
            // earlier rows may have been removed since binding. A holder with no current position
            // reports NO_POSITION, and the tap is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onRestore(session, pos);
        });

        holder.deleteButton.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onDelete(session, pos);
        });

        // onView takes no position, so this tap is not checked against NO_POSITION.
        holder.viewButton.setOnClickListener(v -> listener.onView(session));
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    /**
     * Maps the four known feature codes to localized labels. Unknown codes are shown as they are,
     * and null is shown as "?".
     */
    private String featureLabel(String feature) {
        if (feature == null) return "?";
        switch (feature) {
            case "FIX_MODIFIED":
                return context.getString(R.string.backup_feature_fix);
            case "WHATSAPP":
                return context.getString(R.string.backup_feature_whatsapp);
            case "PARSE_FILENAME":
                return context.getString(R.string.backup_feature_parse);
            case "EDIT_DATES":
                return context.getString(R.string.backup_feature_edit);
            default:
                return feature;
        }
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        final TextView featureText;
        final TextView dateText;
        final TextView fileCountText;
        final MaterialButton restoreButton;
        final MaterialButton deleteButton;
        final MaterialButton viewButton;

        SessionViewHolder(View itemView) {
            super(itemView);
            featureText = itemView.findViewById(R.id.session_feature);
            dateText = itemView.findViewById(R.id.session_date);
            fileCountText = itemView.findViewById(R.id.session_file_count);
            restoreButton = itemView.findViewById(R.id.btn_restore);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            viewButton = itemView.findViewById(R.id.btn_view);
        }
    }
}
