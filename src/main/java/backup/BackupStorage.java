package backup;

import android.content.Context;

import app.backup.BackupSession;
import app.backup.SessionCounter;
import app.model.FileItem;

import eu.ralvavik.lansavik.backup.AppDatabase;
import eu.ralvavik.lansavik.backup.TimestampBackup;

import java.io.File;
import java.util.List;

/**
 * Uses raw Lists, so callers cast the elements themselves.
 */
public interface BackupStorage {
    List loadAll();

    List loadList(String key);

    void saveSessions(List sessions);

    String getValue(String filePath);

    void remove(String filePath);

    int getInt(String key);

    /** The backup database's sessions, newest first, each with its number of files. */
    static List<BackupSession> listSessions(Context context) {
        return AppDatabase.getInstance(context).timestampBackupDao().getSessions();
    }

    /** The size of the backup database file in bytes. */
    static long totalSize(Context context) {
        return context.getDatabasePath("iavdf_backup.db").length();
    }

    /**
     * Sets each file of the session back to its original modified time, telling the listener how
     * many files are done; returns the number of files whose time was set.
     */
    static int restore(Context context, String sessionId, SessionCounter.CountListener listener, boolean restoreExif) {
        List<TimestampBackup> files = AppDatabase.getInstance(context).timestampBackupDao().getFilesForSession(sessionId);
        int restored = 0;
        for (int i = 0; i < files.size(); i++) {
            TimestampBackup file = files.get(i);
            if (new FileItem(new File(file.filePath), context, null).setLastModified(file.originalTimestamp)) {
                restored++;
            }
            listener.onCount(i + 1);
        }
        return restored;
    }

    static void delete(Context context, String sessionId) {
        AppDatabase.getInstance(context).timestampBackupDao().deleteSession(sessionId);
    }
}
