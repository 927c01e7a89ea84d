package backup;

/**
 * fileCount picks the plural label in SessionAdapter.
 */
public class BackupSession {
    public String sessionId;
    public String feature;
    public long createdAt;
    public int fileCount;
    public int entryTotal;
}
