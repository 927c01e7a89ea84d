package media;

/**
 * Suffixes (lower case, with the dot) of the image and video files the app handles.
 */
public abstract class FileTypes {
    public static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".webp", ".heic", ".heif", ".dng", ".gif"};
    public static final String[] VIDEO_TYPES = {".mp4", ".mov", ".3gp", ".mkv", ".webm", ".avi", ".m4v"};
}
