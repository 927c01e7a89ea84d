/*
 * Appends timestamped lines to rotating log files under filesDir/logs, one file per LogType and
 * slot, and offers static helpers that list, size, zip and delete that directory. The constructor
 * picks the slot from the "current_log_id" counter in the "userData" preferences, which cycles 1
 * to 10. The writer is opened lazily on the first line, and close (or finalize) releases it. log,
 * info and logWithLevel all end in the synchronized writeLine, which flushes after every line.
 * writeDebugLog is a separate static path that appends to Debug.txt through appContext.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes timestamped lines to files under filesDir/logs. The file name is the LogType name plus a
 * slot index, e.g. "BelriZo4.txt".
 */
public class FileLogger implements Closeable {
    /**
     * Used only by writeDebugLog, which does nothing while this is null.
     */
    private static Context appContext;
    private final Context context;
    /**
     * SimpleDateFormat is not thread-safe, so log formats under a lock on this instance.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    SharedPreferences prefs;
    private BufferedWriter writer;
    private LogType logType;
    private String logFileName;

    /**
     * Counts lines written since the writer was last opened; it is reset whenever the writer is
     * opened or closed.
     */
    private int lineCount = 0;
    
    public FileLogger(Context context, LogType logType) {
        this(context, logType, true);
    }

    /**
     * With forceNew true, a fresh file is started in the next slot; with false, the previous
     * slot's file is reopened for appending.
     */
    public FileLogger(Context context, LogType logType, boolean forceNew) {
        this.context = context;
        this.logType = logType;
        this.prefs = context.getSharedPreferences("userData", 0);
        openLogFile(this.logType, forceNew);
    }

    private void openLogFile(LogType logType, boolean forceNew) {
        // Trace: with the stored id at 3 and forceNew true, the file is "Takeout3.txt" (for
        // LogType.Takeout), any old copy is deleted and the id becomes 4. With forceNew false it
        // reuses "Takeout2.txt" and leaves the id alone. A stored 1 with forceNew false wraps to
        // slot 10.
        int logIndex = prefs.getInt("current_log_id", 1);
        if (!forceNew) logIndex--;
        if (logIndex < 1) logIndex = 10;
        this.logFileName = logType.toString() + logIndex + ".txt";
        int nextIndex = logIndex + 1;
        // Log ids rotate through 1..10
        if (nextIndex > 10) {
            nextIndex = 1;
        }
        try {
            File logFile = new File(context.getFilesDir(), "logs/" + logFileName);
            // Deleting here makes the later append-mode open in writeLine start from an empty
            // file.
            if (forceNew && logFile.exists()) logFile.delete();
            // The counter only advances when a new file is started, so reopening with forceNew
            // false never consumes a slot.
            if (forceNew) prefs.edit().putInt("current_log_id", nextIndex).apply();
        } catch (Exception ignore) {
        }
    }

    /**
     * Synchronized with close, so a line is never written while another thread is closing the
     * writer.
     */
    private synchronized void writeLine(String line) {
        try {
            if (writer == null) {
                File logsDir = new File(context.getFilesDir(), "logs/");
                if (!logsDir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    logsDir.mkdirs();
                }
                File logFile = new File(logsDir, logFileName);
                // Use append=true to avoid truncating existing file
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8), 8 * 1024);
                lineCount = 0;
            }
            writer.write(line);
            writer.newLine();
            lineCount++;
            // Flush frequently to reduce buffer loss risk
            writer.flush();
        } catch (IOException e) {
            // Dropping the writer after an I/O error makes the next call reopen the file.
            closeWriter();
        }
    }

    /**
     * Zips every file in the logs directory, Debug.txt included, into one fixed-name file in the
     * cache directory that is overwritten on each call. Returns null when there are no logs or any
     * read or write fails.
     */
    public static File createLogsArchive(Context context) {
        ArrayList<File> log_fileList = listLogFiles(context);
        if (log_fileList.isEmpty()) return null;
        File logFile = new File(context.getCacheDir(), "iavdf_logs.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(logFile))) {
            for (File file : log_fileList) {
                try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
                    ZipEntry entry = new ZipEntry(file.getName());
                    zos.putNextEntry(entry);
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = bis.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                }
            }
        } catch (IOException ignore) {
            return null;
        }
        return logFile;
    }

    public static void deleteLogs(Context context) {
        ArrayList<File> log_fileList = listLogFiles(context);
        // Deletes every file listed, including Debug.txt, but not the directory itself.
        for (File file : log_fileList) {
            file.delete();
        }

    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignore) {
            }
            writer = null;
            lineCount = 0;
        }
    }

    /**
     * Returns the directory's files newest first by modification time, or an empty list if the
     * directory is missing or empty.
     */
    public static ArrayList<File> listLogFiles(Context context) {
        File dirLog = new File(context.getFilesDir(), "logs/");
        ArrayList<File> sortedFiles = new ArrayList<>();

        File[] files = dirLog.listFiles();
        if (files != null && files.length != 0) {
            sortedFiles = new ArrayList<>(Arrays.asList(files));
            if (sortedFiles.size() > 1) {
                Collections.sort(sortedFiles, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
            }
        }
        return sortedFiles;
    }

    /**
     * Sums the bytes of every log file and formats the total with formatFileSize.
     */
    public static String getLogsSize(Context context) {
        long totalSize = 0;
        ArrayList<File> log_fileList = listLogFiles(context);
        for (File file : log_fileList) {
            totalSize = totalSize + file.length();
        }
        return formatFileSize(totalSize);
    }

    /**
     * Any index other than 1 or 2, negatives included, maps to BrivaLixDate.
     */
    public static LogType logTypeFromInt(int index) {
        switch (index) {
            case 1:
                return LogType.ParseFileNames;
            case 2:
                return  LogType.BelriZo;
            default:
            case 0:
                return  LogType.BrivaLixDate;
        }
    }

    public static String formatFileSize(long size) {
        // Values from -999 to 999 are shown as plain bytes, e.g. 512 gives "512 B".
        if (-1000 < size && size < 1000) {
            return size + " B";
        }
        CharacterIterator ci = new StringCharacterIterator("kMGTPE");
        // The iterator starts on 'k', and each division by 1000 moves it one unit up. Trace:
        // 1,234,567 divides once to 1234 with 'M', so the result is "1.2 MB". The 999,950
        // threshold sends values that would round to "1000.0" to the next unit instead.
        while (size <= -999_950 || size >= 999_950) {
            size /= 1000;
            ci.next();
        }
        // String.format uses the default locale here, so the decimal separator may be a comma.
        return String.format("%.1f %cB", size / 1000.0, ci.current());
    }

    // Static method for debug logging (used by other classes)
    public static void writeDebugLog(String message) {
        if (appContext != null) {
            try {
                File dirLog = new File(appContext.getFilesDir(), "logs/");
                if (!dirLog.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    dirLog.mkdirs();
                }
                File logFile = new File(dirLog, "Debug.txt");
                if (!logFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    logFile.createNewFile();
                }
                Calendar cal = Calendar.getInstance();
                // A new formatter is made on each call, so no shared state needs locking on this
                // static path.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                String time = sdf.format(cal.getTime());
                // Opened in append mode, so each message is added to the end of Debug.txt.
                FileOutputStream fOut = new FileOutputStream(logFile, true);
                try {
                    OutputStreamWriter osw = new OutputStreamWriter(fOut);
                    osw.append(time + ": " + message + "\n");
                    osw.close();
                    fOut.flush();
                } finally {
                    fOut.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    public void log(String info) {
        try {
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(new Date());
            }
            // An empty message is written as an empty line without a timestamp; otherwise the line
            // is "HH:mm:ss.SSS: message".
            String line = (TextUtils.isEmpty(info) ? "" : (time + ": ")) + info;
            writeLine(line);
        } catch (Exception e) {
        }
    }

    /** Same as log (the takeout import logs its steps through info). */
    public void info(String info) {
        log(info);
    }

    /**
     * Enhanced logging with severity levels using semantic prefixes.
     * INFO: normal operation
     * WARN: warnings and non-critical errors
     * ERROR: critical failures
     */
    public void logWithLevel(LogLevel level, String message) {
        // For example, WARN and "disk low" give a line ending in "[WARN] disk low".
        String prefix = "[" + level.name() + "] ";
        log(prefix + message);
    }

    @Override
    public synchronized void close() {
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
            } catch (IOException ignore) {
            }
            writer = null;
            lineCount = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Acts as a fallback when the logger is never closed explicitly.
        close();
        super.finalize();
    }

    public enum LogType {
        BrivaLixDate,
        ParseFileNames,
        BelriZo,
        Archive,
        WhatsApp,
        Backup,
        RefreshMediaStore,
        Takeout,
        FbbInstaGalleryFix,
        GpsCorrection;
    }

    /**
     * Log severity levels for enhanced diagnostic logging.
     */
    public enum LogLevel {
        INFO,   // Normal operation information
        WARN,   // Warnings, non-critical errors
        ERROR   // Critical failures
    }
}
