/*
 * Binds SMB connections to RecyclerView rows that show the name and base URL, and forwards row
 * taps and delete-icon taps to a ConnectionListener. A delete tap removes nothing by itself. The
 * listener decides, then calls removeAt, which changes the shared list and notifies the view.
 */
package tellarix.unicorn.filepicker.smb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ConnectionViewIds;
import res.LayoutIds;

import java.util.List;

public class ConnectionAdapter extends RecyclerView.Adapter {

    public interface ConnectionListener {
        void onConnectionChosen(SmbConnectionInfo connection);
        void onConnectionRemoved(SmbConnectionInfo connection, int position);
    }

    /**
     * Held by reference and shared with the caller. Every element must be an SmbConnectionInfo, or
     * the cast in bindConnection fails.
     */
    private final List connections;
    private final ConnectionListener listener;

    static class ConnectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView hostText;
        ImageView iconView;

        ConnectionViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ConnectionViewIds.connectionName);
            hostText = itemView.findViewById(ConnectionViewIds.connectionUrl);
            iconView = itemView.findViewById(ConnectionViewIds.deleteIcon);
        }
    }

    public ConnectionAdapter(List connections, ConnectionListener listener) {
        this.connections = connections;
        this.listener = listener;
    }

    public void bindConnection(ConnectionViewHolder holder, int position) {
        SmbConnectionInfo connection = (SmbConnectionInfo) connections.get(position);
        holder.nameText.setText(connection.getName());
        holder.hostText.setText(connection.getBaseUrl());

        holder.itemView.setOnClickListener(v -> onItemClicked(connection, v));
        // The position is read when the click happens, not when the row is bound, so it follows
        // earlier removals. It can be -1 for a detached holder, and removeAt ignores that value.
        holder.iconView.setOnClickListener(v -> onDeleteClicked(connection, holder, v));
    }

    private void onItemClicked(SmbConnectionInfo item, View v) {
        listener.onConnectionChosen(item);
    }

    private void onDeleteClicked(SmbConnectionInfo item, ConnectionViewHolder holder, View v) {
        listener.onConnectionRemoved(item, holder.getBindingAdapterPosition());
    }

    @Override
    public ConnectionAdapter.ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.connectionItem, parent, false);
        return new ConnectionViewHolder(view);
    }

    /**
     * Out-of-range positions do nothing. With three items, both -1 and 3 are ignored.
     */
    public void removeAt(int position) {
        if (position >= 0 && position < connections.size()) {
            connections.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConnection((ConnectionViewHolder) holder, position);
    }
}
