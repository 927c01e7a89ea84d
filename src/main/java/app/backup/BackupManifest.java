/*
 * Data holder for one backup manifest: a format version, creation time, device model, app version
 * string and the per-file entry list; the no-argument constructor leaves every field at its
 * default for Gson to fill.
 */
package app.backup;

import java.util.List;

public class BackupManifest {
    @i9.c_2(value = "version")
    public int version;

    @i9.c_2(value = "createdAt")
    public long createdAt;

    @i9.c_2(value = "deviceModel")
    public String deviceModel;

    @i9.c_2(value = "appVersion")
    public String appVersion;

    @i9.c_2(value = "entries")
    public List<BackupManifestEntry> entries;

    public BackupManifest(int version, long createdAt, String deviceModel, String appVersion, List entries) {
        this.version = version;
        this.createdAt = createdAt;
        this.deviceModel = deviceModel;
        this.appVersion = appVersion;
        this.entries = entries;
    }

    public BackupManifest() {}
}
