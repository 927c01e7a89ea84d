/*
 * Builds and shows a non-cancelable dialog that lists the SMB connections saved in
 * SmbConnectionStore. Picking a row closes the dialog and then notifies the listener. Deleting a
 * row removes it from the store by id and from the list by position. The add button opens
 * SmbConnectionDialogs and appends the connection it returns. One local list is shared by the
 * adapter, the empty-state toggle and the add callback.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import res.ConnectionViewIds;
import res.LayoutIds;
import res.StringIds;

import java.util.ArrayList;
import java.util.List;

public abstract class ConnectionListDialog {

    public interface ConnectionSelectedListener {
        void onConnectionSelected(SmbConnectionInfo connection);
    }

    public static void showConnectionDialog(Context context, ConnectionSelectedListener listener)
    {
        View dialogView = LayoutInflater.from(context).inflate(LayoutIds.connectionsDialog, null);
        RecyclerView recyclerView = dialogView.findViewById(ConnectionViewIds.connectionList);
        TextView emptyView = dialogView.findViewById(ConnectionViewIds.emptyText);
        SmbConnectionStore store = new SmbConnectionStore(context);
        // Copied into a new list, so adapter additions and removals work on a list this dialog
        // owns.
        List connections = new ArrayList(store.getConnections());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        updateEmptyState(emptyView, recyclerView, connections);

        // The positive button gets no listener here. Its handler is set in the show listener
        // instead, because builder button clicks close the dialog and the buttons exist only once
        // it is shown.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(context).setTitle(StringIds.dialogTitle)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(StringIds.addConnection, null)
                .setNegativeButton(android.R.string.cancel, null).create();

        ConnectionAdapter adapter = new ConnectionAdapter(connections, new ConnectionAdapter.ConnectionListener() {
            @Override
            public void onConnectionChosen(SmbConnectionInfo connection) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConnectionSelected(connection);
                }
            }

            @Override
            public void onConnectionRemoved(SmbConnectionInfo connection, int position) {
                // The store rewrites its list without this id, then the adapter drops the row at
                // the tapped position.
                store.removeConnection(connection.getId());
                ((ConnectionAdapter) recyclerView.getAdapter()).removeAt(position);
                updateEmptyState(emptyView, recyclerView, connections);
            }
        });

        recyclerView.setAdapter(adapter);

        dialog.setOnShowListener(d ->
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
                        SmbConnectionDialogs.showConnectionDialog(context, null, newConnection -> {
                    // The new entry goes at the end. Two existing entries make three, and
                    // insertion is signalled at index 2.
                    connections.add(newConnection);
                    adapter.notifyItemInserted(connections.size() - 1);
                    updateEmptyState(emptyView, recyclerView, connections);
                })));
        dialog.show();
    }

    /**
     * Shows the empty-text view in place of the list when there are no connections, and the list
     * otherwise.
     */
    private static void updateEmptyState(TextView emptyView, RecyclerView recyclerView, List connections) {
        if (connections.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
