/*
 * Appends timestamped lines to one of ten rotating text files in a logs folder under the app's
 * files directory. The constructor reads a counter from shared preferences to build the file name
 * from the log type and a slot number. When a fresh file is requested, it deletes any old file in
 * that slot and advances the counter. Static helpers list these files newest first, total their
 * size in SI units, delete them, and map an int setting to a log type.
 */
package eu.ralvavik.lansavik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Logger {
    private static final String PREF_CURRENT_LOG_ID = "current_log_id";

    public enum LogType {
        BrivaLixDate,
        ParseFileNames,
        BelriZo
    }

    SharedPreferences mSharedPreferences;
    private Context mContext;
    private LogType mLogType;
    private String fileName;


    /**
     * Starts a fresh log file by default.
     */
    public Logger(Context context, LogType logType) {this(context, logType, true); }

    public Logger(Context context, LogType logType, boolean newFileName) {
        mContext = context;
        mLogType = logType;
        mSharedPreferences = Helper.getSharedPreferences(mContext);

        setFileName(mLogType, newFileName);
    }

    public static void clearLogs(Context context) {
        ArrayList<File> files = getLogFiles(context);
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * Returns an empty list when the folder is missing or empty, since listFiles then gives null
     * or no entries.
     */
    public static ArrayList<File> getLogFiles(Context context) {
        File dir = new File(context.getFilesDir(), "logs/");
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            result = new ArrayList<>(Arrays.asList(files));
            if (result.size() > 1) {
                Collections.sort(result, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Comparing o2 before o1 puts the most recently modified file first.
                        return Long.compare(o2.lastModified(), o1.lastModified());
                    }
                });
            }
        }

        return result;
    }

    /**
     * Sums the sizes of all files, e.g. files of 400, 500 and 600 bytes give 1500, shown as "1.5
     * kB".
     */
    public static String getLogSize(Context context) {
        ArrayList<File> files = getLogFiles(context);

        long size = 0L;
        for (File file : files) {
            size += file.length();
        }

        return humanReadableByteCountSI(size);
    }

    /**
     * Maps 2 to BelriZo and 1 to ParseFileNames. Any other value falls back to BrivaLixDate.
     */
    public static LogType getLogType(int value) {
        LogType logType = LogType.BrivaLixDate;

        if (value == 2) {
            logType = LogType.BelriZo;
        } else if (value == 1) {
            logType = LogType.ParseFileNames;
        }

        return logType;
    }

    /**
     * Divides by 1000 once per unit step and keeps one decimal. For example, 1_500_000 divides
     * once to 1500 with 'M', then 1500 / 1000.0 gives "1.5 MB".
     */
    public static String humanReadableByteCountSI(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        CharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The 999_950 bound moves values that would round to 1000.0 up a unit. For example,
        // 999_950 becomes 999 with 'M' and prints "1.0 MB" instead of "1000.0 kB".
        while (bytes <= -999_950 || bytes >= 999_950) {
            bytes /= 1000;
            ci.next();
        }
        return String.format("%.1f %cB", bytes / 1000.0, ci.current());
    }

    /**
     * The stored counter (default 1) is the next slot to use. With newFileName false it steps back
     * to the last started slot and wraps 1 to 10, so counter 1 gives "BelriZo10.txt". With true
     * and counter 10, it names slot 10, deletes the old file there and stores 1.
     */
    private void setFileName(LogType logType, boolean newFileName) {
        int logId = mSharedPreferences.getInt(PREF_CURRENT_LOG_ID, 1);

        if (!newFileName) {
            logId -= 1;
            if (logId < 1) logId = 10;
        }

        fileName = logType.toString() + logId + ".txt";

        logId = logId + 1;
        if (logId > 10) logId = 1;

        try {
            File file = new File(mContext.getFilesDir(), "logs/" + fileName);
            if (newFileName && file.exists())
                file.delete();

            // The advanced counter is only saved for a fresh file, so reopening the last file
            // leaves the rotation unchanged.
            if (newFileName)
                mSharedPreferences.edit().putInt(PREF_CURRENT_LOG_ID, logId).apply();

        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the folder on demand and appends one line; any IOException drops the line silently.
     */
    private void writeToFile(String data) {
        File dir = new File(mContext.getFilesDir(), "logs/");

        if (!dir.exists())
            dir.mkdirs();

        File logFile = new File(dir, fileName);

        try {
            if (!logFile.exists())
                logFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(logFile, true);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
                writer.append(data + "\n");
                // Closing the writer flushes its buffered characters into the stream. The finally
                // block closes the stream even if append throws.
                writer.close();
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException ignored) {
        }
    }

    public void addLog(int resId) {
        addLog(mContext.getString(resId));
    }

    /**
     * Prefixes the local time as HH:mm:ss.SSS, e.g. "14:03:07.250: started". An empty message is
     * written as a blank line without a timestamp.
     */
    public void addLog(String message) {
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
            String dateTime = sdf.format(cal.getTime());

            message = (TextUtils.isEmpty(message) ? "" : dateTime + ": ") + message;
            writeToFile(message);
        } catch (Exception ignored) {
        }
    }
}
