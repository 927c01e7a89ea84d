/*
 * Classifies file names as image or video by extension, with MIME type and HEIC checks added for
 * images.
 */
package app.util;

import android.text.TextUtils;

import media.FileTypes;

import java.net.URLConnection;

public abstract class MediaFileTypes {

    public static String getExtension(String fileName) {
        String extension = "";
        try {
            // Keeps the dot: "IMG.JPG" gives ".JPG". With no dot, lastIndexOf returns -1 and
            // substring throws; a null name throws too; both give "".
            extension = fileName.substring(fileName.lastIndexOf("."));
        } catch (Exception e) {
        }

        return extension;
    }

    public static boolean isImageFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        String extension = getExtension(fileName);

        // The checks below can only raise this result to true, never lower it; the .heic and .heif
        // suffix test is case-sensitive.
        boolean result = TaskUtils.containsAny(extension.toLowerCase(), FileTypes.IMAGE_TYPES);
        try {
            String mimetype = URLConnection.guessContentTypeFromName(fileName);
            if (fileName.endsWith(".heic") || fileName.endsWith(".heif")) {
                result = true;

            } else if (mimetype != null) {
                if (mimetype.startsWith("image")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // nothing to do
        }

        return result;
    }

    public static boolean isVideoFile(String fileName) {
        // A null name is handled inside getExtension, which returns "" for it.
        String extension = getExtension(fileName);

        return TaskUtils.containsAny(extension.toLowerCase(), FileTypes.VIDEO_TYPES);
    }
}
