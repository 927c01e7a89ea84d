/*
 * RecyclerView adapter that shows TimestampBackup rows, each as its file path and its original
 * timestamp formatted as a medium date and time. setFiles replaces the whole backing list and
 * triggers a full rebind. onCreateViewHolder inflates item_backup_entry, and EntryViewHolder
 * caches the two text views so that onBindViewHolder only sets text.
 */
package app.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.backup.TimestampBackup;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.EntryViewHolder> {

    private final List<TimestampBackup> entries = new ArrayList<>();
    /**
     * One formatter is shared by every bind of this adapter rather than created per row.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    /**
     * Copies the entries into the adapter's own list, so later changes to newEntries do not show
     * until this is called again. A null argument throws in addAll after the list has already been
     * cleared.
     */
    public void setFiles(List<TimestampBackup> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
        notifyDataSetChanged();
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backup_entry, parent, false);
        return new EntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        TimestampBackup entry = entries.get(position);
        holder.pathText.setText(entry.filePath);
        // originalTimestamp is read as epoch milliseconds by java.util.Date.
        holder.dateText.setText(dateFormat.format(new Date(entry.originalTimestamp)));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding does no view lookups.
     */
    static class EntryViewHolder extends RecyclerView.ViewHolder {
        final TextView pathText;
        final TextView dateText;

        EntryViewHolder(View itemView) {
            super(itemView);
            pathText = itemView.findViewById(R.id.entry_path);
            dateText = itemView.findViewById(R.id.entry_date);
        }
    }
}
