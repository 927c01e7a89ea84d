package util;

import android.util.Log;

/** Debug log of the file picker. */
public final class PickerLog {
    public static void log(String message) {
        Log.d("FilePicker", message);
    }
}
