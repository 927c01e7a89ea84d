/*
 * Reads capture dates, GPS data and time offsets from a MediaItem's metadata, and writes a chosen
 * date back into a file. getDateFromExif is the shared read path. It tries ExifInterface with the
 * user's tag order, then the metadata-extractor directories, then ExifTool when enabled.
 * getFileDate and getCaptionDate build on it and differ only in what they return when no date is
 * found. Writing goes through writeExifDates, which sets local, UTC GPS and offset tags in one
 * save and hands the job to ExifToolUtils if ExifInterface fails.
 */
package app.util;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import brivalix.BrivaLixFragment;
import app.model.FileItem;
import app.model.MediaItem;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ExifHelper {

    /**
     * Builds an offset such as "+05:30" for the default time zone at the instant of date, so
     * daylight saving in effect on that date is included; a null date gives "+00:00".
     */
    public static String formatOffset(Date date) {
        if (date == null) return "+00:00";

        int offsetMillis = TimeZone.getDefault().getOffset(date.getTime());
        // Integer division drops any seconds part; an offset of 19,800,000 ms gives 330 minutes,
        // then 5 hours and 30 minutes below.
        int offsetMinutes = offsetMillis / 60000;

        // The sign is taken before Math.abs so hours and minutes are formatted as positive
        // numbers; -210 minutes becomes "-03:30".
        boolean negative = offsetMinutes < 0;
        offsetMinutes = Math.abs(offsetMinutes);

        int hours = offsetMinutes / 60;
        int minutes = offsetMinutes % 60;

        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%s%02d:%02d", negative ? "-" : "+", hours, minutes);
    }

    /**
     * Collects the values of static fields on ExifInterface whose names start with "TAG_". A field that
     * cannot be read is skipped.
     */
    public static ArrayList getExifTagNames() {
        ArrayList names = new ArrayList();
        // getFields lists only public fields, including inherited ones, so only public constants
        // are considered.
        Field[] fields = ExifInterface.class.getFields();
        for (Field f : fields) {
            if (Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("TAG_")) {
                try {
                    names.add(f.get(null).toString());
                } catch (IllegalAccessException e) {
                    // skip
                }
            }
        }
        return names;
    }

    /**
     * Returns the item's last-modified time unless an image yields a non-empty EXIF date or a
     * video yields a date other than the Unix epoch; files of any other type always get the
     * last-modified time.
     */
    public static Date getFileDate(final Context context, final MediaItem mediaItem) {
        Date modifiedDate = new Date(mediaItem.lastModified());

        if (MediaFileTypes.isImageFile(mediaItem.getName())) {
            // Any Throwable, including a failed parse or an OutOfMemoryError, leaves modifiedDate
            // at the last-modified time.
            try {
                String dateAttr = getDateFromExif(context, mediaItem);
                if (!TextUtils.isEmpty(dateAttr)) {
                    modifiedDate = DateUtils.parseExifDate(dateAttr);
                }
            } catch (Throwable e) {
                // Nothing to do
            }


        } else if (MediaFileTypes.isVideoFile(mediaItem.getName())) {
            try {
                Date date = DateUtils.extractVideoDate(context, mediaItem);
                // A video date equal to the epoch is treated as missing and replaced by the
                // last-modified time.
                modifiedDate = DateUtils.isUnixEpoch(date)
                        ? new Date(mediaItem.lastModified())
                        : date;
            } catch (Exception e) {
                modifiedDate = new Date(mediaItem.lastModified());
            }
        }

        return modifiedDate;
    }

    /**
     * Same lookup as getFileDate but with no fallback: returns 0 when the type is unknown, the
     * image has no date, the video date is the epoch, or reading fails.
     */
    public static long getCaptionDate(final Context context, final MediaItem mediaItem) {
        long captionDateInMillis = 0;

        FileLogger.writeDebugLog("[Exifhelper] getCaptionDateNoFallback");

        if (MediaFileTypes.isImageFile(mediaItem.getName())) {
            FileLogger.writeDebugLog("[Exifhelper] isImageFile");
            try {
                String dateAttr = getDateFromExif(context, mediaItem);
                FileLogger.writeDebugLog("[Exifhelper] dateAttr: " + dateAttr);
                if (!TextUtils.isEmpty(dateAttr)) {
                    // Only reached for a non-empty string; a parse failure is caught below and
                    // leaves the result at 0.
                    captionDateInMillis = DateUtils.parseExifDate(dateAttr).getTime();
                }
            } catch (Throwable e) {
                // Nothing to do
            }

        } else if (MediaFileTypes.isVideoFile(mediaItem.getName())) {
            FileLogger.writeDebugLog("[Exifhelper] isVideoFile");
            try {
                Date date = DateUtils.extractVideoDate(context, mediaItem);
                if (!DateUtils.isUnixEpoch(date)) {
                    captionDateInMillis = date.getTime();
                }
            } catch (Exception e) {
                // Nothing to do
            }

        } else {
            FileLogger.writeDebugLog("[Exifhelper] unknown filetype");
        }

        return captionDateInMillis;
    }

    /**
     * Tries three sources in order and stops at the first non-empty value. First ExifInterface with the
     * user's tag order, then the metadata directories by tag id in that same order, then ExifTool
     * if "use_exif_tool" is set. Returns "" when every source is empty.
     */
    public static String getDateFromExif(final Context context, final MediaItem mediaItem) throws IOException {
        String dateAttr = "";

        FileLogger.writeDebugLog("[Exifhelper] getDateFromExif");

        ExifInterface exifInterface = null;
        // An IOException from the constructor is not caught here and leaves through the throws
        // clause; only OutOfMemoryError is handled.
        try {
            exifInterface = new ExifInterface(mediaItem.getInputStream());
        } catch (OutOfMemoryError oom) {
            FileLogger.writeDebugLog("[Exifhelper] OutOfMemoryError");
            android.util.Log.e(
                    "ExifHelper",
                    "OOM while parsing EXIF for: " + mediaItem.getName(),
                    oom
            );
            // After an OutOfMemoryError the stream is closed and "" is returned at once, so
            // neither the metadata-extractor nor the ExifTool source is tried.
            try {
                mediaItem.closeStream();
            } catch (Exception ignore) {
                // ignore
            }
            return "";
        }
        // The preference list supplies both the ExifInterface attribute names and, through
        // tagIdFor, the tag ids for the second source, so both follow the same order.
        ArrayList<String> dateAttributes = BrivaLixFragment.getDateOrderPreference(context);
        FileLogger.writeDebugLog("[Exifhelper] dateAttributes");
        for (String attr : dateAttributes) {
            FileLogger.writeDebugLog("[Exifhelper] attr:" + attr);
            // getAttribute returns null for a missing tag; TextUtils.isEmpty treats null and ""
            // alike, so dateAttr may be null after the loop and the later checks still work. An
            // empty list skips the loop and leaves dateAttr as "".
            dateAttr = exifInterface.getAttribute(attr);
            if (!TextUtils.isEmpty(dateAttr)) {
                break;
            }
            FileLogger.writeDebugLog("[Exifhelper] empty");
        }

        if (TextUtils.isEmpty(dateAttr)) {
            try {
                FileLogger.writeDebugLog("[Exifhelper] ImageMetadataReader.readMetadata");
                mediaItem.closeStream(); // the first reader's stream, before the second one opens
                // NoClassDefFoundError is caught together with Exception below, so if the
                // metadata-extractor classes cannot be loaded the lookup moves on to ExifTool.
                com.drew.metadata.Metadata metadata = com.drew.imaging.ImageMetadataReader.readMetadata(mediaItem.getInputStream());
                List<com.drew.metadata.Directory> dirs = new ArrayList<>();

                // Only the IFD0 and Exif SubIFD directories are searched, in that order; a
                // directory that is absent is simply left out.
                com.drew.metadata.Directory exifIfd0 = metadata.getFirstDirectoryOfType(com.drew.metadata.exif.ExifIFD0Directory.class);
                if (exifIfd0 != null) dirs.add(exifIfd0);

                com.drew.metadata.Directory exifIfd1 =
                        metadata.getFirstDirectoryOfType(com.drew.metadata.exif.ExifSubIFDDirectory.class);
                if (exifIfd1 != null) dirs.add(exifIfd1);

                // Names other than the three known date tags map to DateTime, so several entries
                // can share one id.
                List<Integer> tagIds = new ArrayList<>();
                for (String attribute : dateAttributes) {
                    tagIds.add(tagIdFor(attribute));
                }
                // Tag order outranks directory order: with preferences DateTimeOriginal then
                // DateTime, tag 0x9003 is checked in both directories before 0x0132 is checked in
                // either.
                for (Integer tagId : tagIds) {
                    for (com.drew.metadata.Directory dir : dirs) {
                        try {
                            // A missing tag gives null or an exception; either way dateAttr stays
                            // empty and the search goes on.
                            dateAttr = dir.getString(tagId);
                        } catch (Exception e) {
                            // not present, continue
                        }
                        if (!TextUtils.isEmpty(dateAttr)) {
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(dateAttr)) {
                        break;
                    }
                }

            } catch (Exception | NoClassDefFoundError e) {
                // nothing to do
            }
        }
        if (TextUtils.isEmpty(dateAttr)) {
            // The ExifTool fallback runs only when the "use_exif_tool" preference is true; it
            // defaults to false.
            if (Prefs.getPrefs(context).getBoolean("use_exif_tool", false)) {
                FileLogger.writeDebugLog("[Exifhelper] getDateFromExifWithExifTool");
                try {
                    dateAttr = getDateFromExifTool(context, mediaItem);
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
        // Closes the stream of the last reader that opened one, whichever source supplied the
        // value.
        mediaItem.closeStream();
        FileLogger.writeDebugLog("[Exifhelper] getDateFromExif dateAttr: " + dateAttr);
        return dateAttr;
    }

    /**
     * Asks ExifTool for DateTimeOriginal, then DateTimeDigitized, then DateTime and returns the
     * first non-empty value, or the last call's result when all are empty.
     */
    public static String getDateFromExifTool(Context context, MediaItem mediaItem) {
        String dateAttr = ExifToolUtils.readTagValue(context, "DateTimeOriginal", mediaItem);

        if (TextUtils.isEmpty(dateAttr))
            dateAttr = ExifToolUtils.readTagValue(context, "DateTimeDigitized", mediaItem);

        if (TextUtils.isEmpty(dateAttr))
            dateAttr = ExifToolUtils.readTagValue(context, "DateTime", mediaItem);

        mediaItem.closeStream();
        return dateAttr;
    }

    /**
     * Try to read GPS latitude/longitude from a media item.
     *
     * @param mediaItem item to read
     * @return double[] {lat, lon} or null if no GPS available
     */
    public static double[] getGpsLatLong(final MediaItem mediaItem) {
        // ExifInterface fills coords with latitude then longitude and returns false when the GPS
        // tags are missing or cannot be converted; the floats are widened to double.
        try {
            ExifInterface exif = new ExifInterface(mediaItem.getInputStream());
            float[] coords = new float[2];
            boolean has = exif.getLatLong(coords);
            // Closed before the result is checked so the stream is released whether or not GPS
            // data exists; the catch below closes it on failure.
            mediaItem.closeStream();
            if (has) {
                return new double[]{coords[0], coords[1]};
            }
        } catch (Throwable e) {
            try {
                mediaItem.closeStream();
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Read GPS timestamp (UTC) from EXIF if available.
     *
     * @param mediaItem source
     * @return Date parsed from GPSDateStamp + GPSTimeStamp converted to epoch (UTC) or null
     */
    public static Date getGpsDate(final MediaItem mediaItem) {
        try {
            ExifInterface exif = new ExifInterface(mediaItem.getInputStream());
            String gpsDate = exif.getAttribute("GPSDateStamp");
            String gpsTime = exif.getAttribute("GPSTimeStamp");
            mediaItem.closeStream();
            // Both stamps must be present; a date alone or a time alone gives null.
            if (!TextUtils.isEmpty(gpsDate) && !TextUtils.isEmpty(gpsTime)) {
                // Fractional seconds are cut off before parsing, so "12:30:45.250" becomes
                // "12:30:45" to fit the HH:mm:ss pattern.
                String dateTime = gpsDate + " " + gpsTime.split("\\.")[0];
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                // GPS stamps are in UTC, so the parser uses UTC rather than the device zone; a
                // parse failure is caught and yields null.
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                return fmt.parse(dateTime);
            }
        } catch (Throwable e) {
            try {
                mediaItem.closeStream();
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Maps the three known date tag names to their EXIF tag ids; the map is rebuilt on each call
     * and any other name, null included, falls back to DateTime.
     */
    private static int tagIdFor(String attr) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("DateTimeOriginal", 0x9003); // 36867
        map.put("DateTimeDigitized", 0x9004); // 36868
        map.put("DateTime", 0x0132); // 306

        Integer id = map.get(attr);
        if (id == null) {
            // fallback to DateTime
            return 0x0132;
        }
        return id;
    }

    /**
     * Checks OffsetTimeOriginal, then OffsetTime, then OffsetTimeDigitized and returns the first
     * non-empty one; if none is set the last lookup's null or empty value is returned, and any
     * failure returns null.
     */
    static public String getOffsetTime(MediaItem m) {
        try {
            ExifInterface exifPhoto = new ExifInterface(m.getInputStream());
            String offset = exifPhoto.getAttribute("OffsetTimeOriginal");
            if (TextUtils.isEmpty(offset))
                offset = exifPhoto.getAttribute("OffsetTime");

            if (TextUtils.isEmpty(offset))
                offset = exifPhoto.getAttribute("OffsetTimeDigitized");

            m.closeStream();
            return offset;
        } catch (Throwable e) {
            try {
                m.closeStream();
            } catch (Exception ignore) {
            }
            return null;
        }
    }

    /**
     * Parse offset string like "+02:00" into milliseconds.
     *
     * @return offset in milliseconds, or null if malformed
     */
    static public Long parseOffset(String offsetTime) {
        if (TextUtils.isEmpty(offsetTime)) return null;

        try {
            // The result is positive only when the string starts with "+"; every "+" and "-" is
            // then removed before splitting.
            boolean positive = offsetTime.startsWith("+");
            String clean = offsetTime.replace("+", "").replace("-", "");
            String[] parts = clean.split(":");

            // "+05:30" splits into "05" and "30" and gives (5 × 3600 + 30 × 60) × 1000 =
            // 19,800,000 ms; a string without a colon, such as "Z", gives one part and null, and a
            // non-numeric part is caught and gives null.
            if (parts.length >= 2) {
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);

                long millis = (hours * 3600L + minutes * 60L) * 1000L;

                return positive ? millis : -millis;
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Writes date into the date, GPS and offset tags of exifInterface and saves once; if any step
     * throws, the whole write is retried through ExifToolUtils.setAllDates on mediaItem.
     */
    private static void writeExifDates(Context context, MediaItem mediaItem, ExifInterface exifInterface, Date date,
                                       FileLogger fileLogger) {
        try {
            // The offset tags describe the device's default zone at that instant, as computed by
            // formatOffset.
            String offsetTime = formatOffset(date);

            String exifDate = DateUtils.formatExif(date);

            // Local time EXIF tags
            exifInterface.setAttribute("DateTimeDigitized", exifDate);
            // All three local date tags get the same string, so readers using any of them see one
            // value.
            exifInterface.setAttribute("DateTimeOriginal", exifDate);
            exifInterface.setAttribute("DateTime", exifDate);

            // GPS tags (UTC)
            SimpleDateFormat gpsDateFormat = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
            // Unlike the local tags, the GPS stamps are formatted in UTC; both formatters are
            // switched to UTC before use.
            SimpleDateFormat gpsTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

            gpsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            gpsTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            String gpsDate = gpsDateFormat.format(date);
            String gpsTime = gpsTimeFormat.format(date);

            exifInterface.setAttribute("GPSDateStamp", gpsDate);
            exifInterface.setAttribute("GPSTimeStamp", gpsTime);


            // Offset tags (TIME OFFSET)
            exifInterface.setAttribute("OffsetTime", offsetTime);
            exifInterface.setAttribute("OffsetTimeDigitized", offsetTime);
            exifInterface.setAttribute("OffsetTimeOriginal", offsetTime);

            fileLogger.logWithLevel(FileLogger.LogLevel.INFO, "Saving Exif Attributes");
            // Nothing reaches the file until saveAttributes; an exception here, like any above,
            // sends the write to ExifTool.
            exifInterface.saveAttributes();

        } catch (Exception e) {
            fileLogger.logWithLevel(FileLogger.LogLevel.ERROR, "Error writing metadata with Exifinterface: " + e.getMessage());
            try {
                boolean success;
                fileLogger.logWithLevel(FileLogger.LogLevel.INFO, "Try writing Exif data with ExifTool instead");
                // Only a successful ExifTool write is logged as such; its exceptions are logged as
                // errors.
                success = ExifToolUtils.setAllDates(context, mediaItem, date, fileLogger);
                if (success) {
                    fileLogger.logWithLevel(FileLogger.LogLevel.INFO, "success: " + success);
                }
            } catch (Exception writeExifException) {
                fileLogger.logWithLevel(FileLogger.LogLevel.ERROR, writeExifException.getMessage());
            }
        }
    }

    /**
     * Opens the item's Uri through the content resolver in "rw" mode, since ExifInterface must be
     * able to write through the descriptor to save in place.
     */
    public static void writeDateToFile(Context context, MediaItem mediaItem, Date date, FileLogger fileLogger) {
        ParcelFileDescriptor pfd = null;

        try {
            // An exception while opening the descriptor or building ExifInterface is swallowed
            // without a log; errors inside writeExifDates are logged there.
            pfd = context.getContentResolver().openFileDescriptor(mediaItem.getUri(), "rw");
            FileDescriptor fd = pfd.getFileDescriptor();

            ExifInterface exifInterface = new ExifInterface(fd);
            // writeExifDates, including its ExifTool fallback, finishes before the finally block
            // closes the descriptor.
            writeExifDates(context, mediaItem, exifInterface, date, fileLogger);

        } catch (Exception e) {
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * An IOException from the path-based constructor reaches the caller, unlike in
     * writeDateToFile; the file is wrapped in a FileItem so the ExifTool fallback has a MediaItem
     * to work on.
     */
    public static void writeDateToFilePath(Context context, File file, Date date, FileLogger fileLogger) throws IOException {
        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
        writeExifDates(context, new FileItem(file, context, fileLogger), exifInterface, date, fileLogger);
    }

}
