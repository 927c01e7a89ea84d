/*
 * Public-field record of one backup session: identifier, feature code, creation time, two counts
 * and a mode value.
 */
package app.backup;

public class BackupSession {
    public String id;
    public String feature;
    public long createdAt;
    public int fileCount;
    public int entryTotal;
    public int mode;
}
