package backup;

import json.JsonName;

import java.util.List;

/**
 * Gson writes these field names as the JSON keys, so renaming a field changes the manifest format.
 */
public class BackupManifest {
    @JsonName("version") public int version;
    @JsonName("createdAt") public long createdAt;
    @JsonName("deviceModel") public String deviceModel;
    @JsonName("appVersion") public String appVersion;
    @JsonName("entries") public List<BackupEntry> entries;

    /**
     * Gson uses this constructor when reading a manifest.
     */
    public BackupManifest() {
    }

    public BackupManifest(int version, long createdAt, String deviceModel, String appVersion,
                          List<BackupEntry> entries) {
        this.version = version;
        this.createdAt = createdAt;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.entries = entries;
    }
}
