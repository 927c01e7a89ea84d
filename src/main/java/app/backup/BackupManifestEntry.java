/*
 * Record of one backed-up file: name, relative path, SHA-256 hex digest, size and last-modified
 * time; BackupUtils.applyManifest finds entries by size, then digest, and restores lastModified
 * from them.
 */
package app.backup;

public class BackupManifestEntry {
    @i9.c_2(value = "fileName")
    public String fileName;

    @i9.c_2(value = "relativePath")
    public String relativePath;

    @i9.c_2(value = "sha256")
    public String sha256;

    @i9.c_2(value = "fileSize")
    public long fileSize;

    @i9.c_2(value = "lastModified")
    public long lastModified;

    public BackupManifestEntry(String fileName, String relativePath, String sha256, long fileSize, long lastModified) {
        this.fileName = fileName;
        this.relativePath = relativePath;
        this.sha256 = sha256;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
    }

    public BackupManifestEntry() {}
}
