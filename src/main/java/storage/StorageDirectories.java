package storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import config.PickerConfig;

import filepicker.PickerIcons;
import filepicker.PickerStrings;

import volumes.StorageVolumeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class StorageDirectories {
    public static final StorageDirectories INSTANCE = new StorageDirectories();

    private StorageDirectories() {
    }

    /**
     * Synchronized on the class, so concurrent callers build their lists one at a time, and each
     * caller gets its own ArrayList. The order is recents, albums, volumes in StorageManager's
     * order, and network last.
     */
    public static final ArrayList getStorageDirectories(Context context) {
        ArrayList arrayList;
        synchronized (StorageDirectories.class) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList arrayList2 = new ArrayList();
            Object systemService = context.getSystemService(StorageManager.class);
            Intrinsics.checkNotNullExpressionValue(systemService, "getSystemService(...)");
            StorageManager storageManager = (StorageManager) systemService;
            // Recents appears only above API 29 and only when PickerConfig does not hide it;
            // albums needs only the API check.
            if (!PickerConfig.getInstance().isRecentsHidden() && Build.VERSION.SDK_INT > 29) {
                String string = context.getString(PickerStrings.recents);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                arrayList2.add(new StorageDirectory("recents", string, PickerIcons.recents));
            }
            if (Build.VERSION.SDK_INT > 29) {
                String string2 = context.getString(PickerStrings.albums);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                arrayList2.add(new StorageDirectory("albums", string2, PickerIcons.albums));
            }

            for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                // A volume that fails both the "mounted" and "mounted_ro" state checks gets no
                // entry.
                if (StringsKt.equals(storageVolume.getState(), "mounted", true) || StringsKt.equals(storageVolume.getState(), "mounted_ro", true)) {
                    int icon;
                    File directory = StorageVolumeUtils.getDirectory(storageVolume);
                    String description = storageVolume.getDescription(context);
                    // A non-removable volume gets the internal-storage icon. A removable one gets
                    // the USB icon if its upper-cased description passes the "USB" test, or else
                    // if its upper-cased path does. Otherwise it gets the SD card icon, which is
                    // also the fallback when there is no directory or no path.
                    if (!storageVolume.isRemovable()) {
                        icon = PickerIcons.internalStorage;
                    } else {
                        Intrinsics.checkNotNull(description);
                        // Locale.ROOT keeps upper-casing independent of the device language, so
                        // letters such as i map the same way everywhere.
                        Locale locale = Locale.ROOT;
                        String upperCase = description.toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                        if (StringsKt.contains(upperCase, "USB", false)) {
                            icon = PickerIcons.usb;
                        } else {
                            if (directory != null) {
                                String path = directory.getPath();
                                if (path != null) {
                                    String upperCase2 = path.toUpperCase(locale);
                                    Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                                    if (upperCase2 == null || !StringsKt.contains(upperCase2, "USB", false)) {
                                        icon = PickerIcons.sdCard;
                                    } else {
                                        icon = PickerIcons.usb;
                                    }
                                } else {
                                    icon = PickerIcons.sdCard;
                                }
                            } else {
                                icon = PickerIcons.sdCard;
                            }
                        }
                    }
                    // A volume with no directory still gets an entry, with an empty path.
                    String path2 = directory != null ? directory.getPath() : null;
                    if (path2 == null) {
                        path2 = "";
                    }
                    Intrinsics.checkNotNull(description);
                    arrayList2.add(new StorageDirectory(path2, description, icon));
                }
            }
            String string3 = context.getString(PickerStrings.network);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            // The network entry is always added, even when no volume qualifies.
            arrayList2.add(new StorageDirectory("smb://", string3, PickerIcons.network));
            arrayList = arrayList2;
        }
        return arrayList;
    }
}
