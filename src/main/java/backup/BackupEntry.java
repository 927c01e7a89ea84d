/*
 * Gson-mapped record of one backed-up file: its name, relative path, SHA-256 hex digest, size and
 * last-modified time. The SerializedName keys fix the JSON field names, so renaming the Java
 * fields does not change the manifest format. The empty constructor lets Gson build instances when
 * reading.
 */
package backup;

import com.google.gson.annotations.SerializedName;

public class BackupEntry {
    @SerializedName("fileName") public String fileName;
    @SerializedName("relativePath") public String relativePath;
    @SerializedName("sha256") public String sha256;
    @SerializedName("fileSize") public long fileSize;
    @SerializedName("lastModified") public long lastModified;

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
