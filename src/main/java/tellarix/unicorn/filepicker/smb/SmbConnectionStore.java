/*
 * Keeps every saved connection as a single JSON array under the key "connections" in private
 * SharedPreferences. Each save or remove reads the whole list, changes it and writes it all back.
 */
package tellarix.unicorn.filepicker.smb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SmbConnectionStore {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SmbConnectionStore(Context context) {
        preferences = context.getSharedPreferences("unicorn_smb_connections", Context.MODE_PRIVATE);
    }

    public List getConnections() {
        String json = preferences.getString("connections", null);

        // A missing or empty value reads as no connections.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }

        Type type = new TypeToken<ArrayList<SmbConnectionInfo>>() { }.getType();

        // A parse failure or null result also gives an empty list, so a corrupt value reads as
        // empty and is overwritten by the next save.
        try {
            List list = gson.fromJson(json, type);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void saveConnection(SmbConnectionInfo connection) {
        List<SmbConnectionInfo> connections = getConnections();

        // A new connection gets an id here, which later lets it be replaced or removed.
        if (TextUtils.isEmpty(connection.getId())) {
            connection.setId(UUID.randomUUID().toString());
        }

        boolean replaced = false;
        // An entry with a matching id is replaced in place and keeps its position. Otherwise the
        // connection is appended.
        for (int i = 0; i < connections.size(); i++) {
            if (connections.get(i).getId().equals(connection.getId())) {
                connections.set(i, connection);
                replaced = true;
                break;
            }
        }

        if (!replaced) {
            connections.add(connection);
        }

        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        preferences.edit().putString("connections", gson.toJson(connections)).apply();
    }

    public void removeConnection(String id) {
        List<SmbConnectionInfo> connections = getConnections();
        // Drops every entry with this id. An unknown id leaves the list unchanged, but it is still
        // rewritten.
        connections.removeIf(connection -> connection.getId().equals(id));
        preferences.edit().putString("connections", gson.toJson(connections)).apply();
    }
}
