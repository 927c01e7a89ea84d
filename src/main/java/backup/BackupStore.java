/*
 * Saves the original modified times of files in a run so that the run can be restored later. A run
 * calls begin for a token, calls add for each file before it changes it, and ends with save, which
 * writes the collected times as one database session under that token. State lives in a static map
 * of token to path-to-time, so separate runs stay apart.
 */
package backup;

import android.content.Context;

import eu.ralvavik.lansavik.backup.AppDatabase;
import eu.ralvavik.lansavik.backup.TimestampBackup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the original modified times of one run (token from begin) and saves them in the backup
 * database as one session (sessionId = token), for a later restore.
 */
public abstract class BackupStore {
    /**
     * The outer and inner maps are both concurrent, so several threads of one run can call add
     * while other runs begin or save.
     */
    private static final Map<String, Map<String, Long>> sessions = new ConcurrentHashMap<>();

    /**
     * Each call makes a fresh random token with an empty path map. The operation argument is not
     * stored here; save takes it again.
     */
    public static String begin(String operation) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new ConcurrentHashMap<>());
        return token;
    }

    /**
     * putIfAbsent keeps the first time seen for a path. For example, if a file changes twice in
     * one run, it keeps the time from before the first change. A token that is unknown or already
     * saved is ignored.
     */
    public static void add(String token, String path, long lastModified) {
        Map<String, Long> entries = sessions.get(token);
        if (entries != null) {
            entries.putIfAbsent(path, lastModified);
        }
    }

    /**
     * The token is removed before writing, so save runs only once per token and later adds are
     * dropped. An empty or unknown session writes nothing. All rows share one operationDate, taken
     * once before the loop.
     */
    public static void save(Context context, String token, String operation) {
        Map<String, Long> entries = sessions.remove(token);
        if (entries == null || entries.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        List<TimestampBackup> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries.entrySet()) {
            TimestampBackup row = new TimestampBackup();
            row.filePath = e.getKey();
            row.originalTimestamp = e.getValue();
            row.sessionId = token;
            row.operationType = operation;
            row.operationDate = now;
            rows.add(row);
        }
        AppDatabase.getInstance(context).timestampBackupDao().insertAll(rows);
    }
}
