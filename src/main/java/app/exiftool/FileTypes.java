package app.exiftool;

import java.util.Arrays;

/**
 * Suffixes (with the dot) of the files whose dates ExifTool writes.
 */
public abstract class FileTypes {
    private static final String[] SUPPORTED = {".jpg", ".jpeg", ".png", ".webp", ".heic", ".heif", ".dng", ".tif", ".tiff",
            ".mp4", ".mov", ".m4v", ".3gp"};

    public static boolean isSupported(String extension) {
        return extension != null && Arrays.asList(SUPPORTED).contains(extension.toLowerCase());
    }
}
