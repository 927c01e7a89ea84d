/*
 * Top-level JSON document of a timestamp backup, holding a format version, a creation time, the
 * device model, an app version string and the list of BackupEntry records. BackupManifestIo writes
 * it with version 1 and reads it back with Gson, which uses the empty constructor. After reading,
 * entries can be null if the key is absent.
 */
package backup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackupManifest {
    @SerializedName("version") public int version;
    @SerializedName("createdAt") public long createdAt;
    @SerializedName("deviceModel") public String deviceModel;
    @SerializedName("appVersion") public String appVersion;
    @SerializedName("entries") public List<BackupEntry> entries;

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
