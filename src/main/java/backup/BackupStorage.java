package backup;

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
}
