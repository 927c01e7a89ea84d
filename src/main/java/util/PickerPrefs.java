/*
 * Static helpers for the file picker. They read preferences from a file whose name callers can
 * change, parse EXIF dates, and pass image and video checks on to FileTypes. They also turn the
 * folder stack of FileItem entries into JSON with Gson and back.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.FileItem;

/** The file picker's preferences and the small helpers that go with them. */
public final class PickerPrefs {
    /**
     * setPrefsName changes this name, and getPreferences reads it on every call, so a new name
     * only affects later calls.
     */
    private static String prefsName = "file_picker";

    public static void setPrefsName(String name) {
        prefsName = name;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** Parses an EXIF date such as "2021:05:01 10:20:30". */
    public static Date parseExifDate(String date) throws ParseException {
        // Each call makes its own formatter, so no formatter state is shared between threads.
        // Locale.US keeps the parsing of the pattern's fields the same whatever the device's
        // locale is.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date);
    }

    public static boolean isImageFile(String name) {
        return FileTypes.isImage(name);
    }

    public static boolean isVideoFile(String name) {
        return FileTypes.isVideo(name);
    }

    public static String encodeDirStack(ArrayList<FileItem> stack) {
        return new Gson().toJson(stack);
    }

    public static ArrayList<FileItem> decodeDirStack(String encoded) {
        // The anonymous TypeToken keeps the generic element type, so Gson builds FileItem objects
        // rather than plain maps.
        return new Gson().fromJson(encoded, new TypeToken<ArrayList<FileItem>>() { }.getType());
    }
}
