package backup;

import json.JsonName;

/**
 * Restore matches a file on fileSize, then on sha256, and writes lastModified back on a match.
 */
public class BackupEntry {
    @JsonName("fileName") public String fileName;
    @JsonName("relativePath") public String relativePath;
    @JsonName("sha256") public String sha256;
    @JsonName("fileSize") public long fileSize;
    @JsonName("lastModified") public long lastModified;

    public BackupEntry() {
    }

    public BackupEntry(String fileName, String relativePath, String sha256, long fileSize, long lastModified) {
        this.fileName = fileName;
        this.relativePath = relativePath;
        this.sha256 = sha256;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
    }
}
