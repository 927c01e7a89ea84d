/*
 * Classifies file names by suffix for the picker, converts dp to pixels, formats dates and
 * forwards bitmap sampling to BitmapUtils. Its image list differs from media.FileTypes: it adds
 * .bmp, so a .bmp file counts as an image here but not there.
 */
package util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import app.util.BitmapUtils;

import model.PickerSettings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** File kinds and small formatting helpers of the file picker's list. */
public final class FileTypes {
    public static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic", ".heif", ".dng"};
    public static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".mov", ".webm", ".avi", ".m4v"};

    /**
     * Static, so each init call replaces the settings of the previous picker.
     */
    private static PickerSettings settings;

    /** Takes the settings of the picker being shown. */
    public static void init(PickerSettings current) {
        settings = current;
    }

    public static boolean isImage(String name) {
        return hasSuffix(name, IMAGE_TYPES);
    }

    public static boolean isVideo(String name) {
        return hasSuffix(name, VIDEO_TYPES);
    }

    private static boolean hasSuffix(String name, String[] suffixes) {
        // Lower-cases with Locale.ROOT, so "PHOTO.JPG" matches ".jpg" under any default locale; a
        // null name becomes "", which ends with no suffix and yields false.
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            // Suffixes carry the dot, so "a.jpg" matches but "notajpg" does not.
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }

    /** Takes the extension with its dot, as ".mp3". */
    public static boolean isAudio(String extension) {
        // extension must be non-null; the match is exact, so "mp3" without its dot or a full name
        // such as "song.mp3" gives false.
        String e = extension.toLowerCase(Locale.ROOT);
        return e.equals(".mp3") || e.equals(".wav") || e.equals(".ogg") || e.equals(".m4a")
                || e.equals(".aac") || e.equals(".flac") || e.equals(".opus");
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density: 8dp at density 2.0 returns 16f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String formatDate(long time) {
        // Epoch milliseconds, formatted in the default locale and time zone with a medium date and
        // short time.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
    }
}
