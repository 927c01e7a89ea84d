/*
 * Feeds a RecyclerView with a breadcrumb trail built from a list of FileItem entries, one inflated
 * row per crumb. Binding writes each crumb's name and hides the separator on the first crumb only.
 * A tap finds the row's current position and hands that FileItem to the OnDirectoryClickListener
 * given at construction.
 */
package filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ConnectionViewIds;
import res.LayoutIds;

import model.FileItem;

import java.util.ArrayList;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

    private Context context;
    /**
     * Held as passed in; a null list yields zero rows in getItemCount and makes bindHolder return
     * early.
     */
    private ArrayList items;
    private OnDirectoryClickListener listener;

    public DirectoryAdapter(Context context, ArrayList<FileItem> items, OnDirectoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Reads the position at click time rather than at bind time, so a crumb that has moved since
     * binding still reports its current item. A tap with -1 (no position) or a stale index past
     * the list end is ignored.
     */
    private void onRowClicked(DirectoryViewHolder holder, View view) {
        int pos = holder.getBindingAdapterPosition();
        if (pos == -1 || pos >= items.size()) {
            return;
        }
        listener.onItemClick((FileItem) items.get(pos));
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.itemBreadcrumb, parent, false);
        return new DirectoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DirectoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Ignores the position argument and uses the holder's binding position instead. Any exception
     * during binding is swallowed, which leaves the row as it was.
     */
    public void bindHolder(final DirectoryViewHolder holder, int position) {
        final int adapterPos = holder.getBindingAdapterPosition();
        if (adapterPos == -1) {
            return;
        }
        if (items == null || adapterPos < 0 || adapterPos >= items.size()) {
            return;
        }
        try {
            FileItem item = (FileItem) items.get(adapterPos);
            holder.getNameView().setText(item.getName());
            // The first crumb has no separator before it
            holder.getSeparatorView().setVisibility(adapterPos == 0 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onRowClicked(holder, v));
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public interface OnDirectoryClickListener {
        void onItemClick(FileItem item);
    }

    /**
     * Looks up the crumb's name and separator views once per inflated row, so rebinding does not
     * search the view tree again.
     */
    public class DirectoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View separatorView;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(ConnectionViewIds.crumbName);
            this.separatorView = itemView.findViewById(ConnectionViewIds.crumbSeparator);
        }

        public TextView getNameView() {
            return this.nameView;
        }

        public View getSeparatorView() {
            return this.separatorView;
        }
    }
}
