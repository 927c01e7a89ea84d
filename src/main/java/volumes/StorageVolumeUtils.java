package volumes;

import android.os.Build;
import android.os.storage.StorageVolume;

import java.io.File;

/** The folder of a storage volume, also below API 30 where StorageVolume has no getDirectory(). */
public final class StorageVolumeUtils {
    public static File getDirectory(StorageVolume volume) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return volume.getDirectory();
        }
        try {
            return (File) StorageVolume.class.getMethod("getPathFile").invoke(volume);
        } catch (Exception e) {
            return null;
        }
    }
}
