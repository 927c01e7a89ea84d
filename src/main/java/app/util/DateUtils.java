package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import app.model.MediaItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class for date parsing, formatting, and comparison.
 */
public abstract class DateUtils {
    // Synchronization lock for thread-safe metadata extraction
    private static final Object lock = new Object();

    /**
     * Container for time offset information.
     */
    public static class TimeOffset {
        /**
         * computeOffset always builds this from Math.abs, so offsetMillis is never negative there.
         * source holds the label of the step that produced the value.
         */
        public final long offsetMillis;
        public final String source;

        public TimeOffset(long offsetMillis, String source) {
            this.offsetMillis = offsetMillis;
            this.source = source;
        }
    }

    /**
     * Computes the absolute difference between a timestamp and a date taken from metadata.
     * Attempts multiple methods in this order:
     *   1) EXIF offset
     *   2) GPS UTC
     *   3) Local wall-clock
     *   4) Epoch (no timezone correction)
     * 
     * @param fileLastModifiedMillis Timestamp in milliseconds
     * @param fileLocalDate Date used by the wall-clock and epoch methods
     * @param exifOffset Optional EXIF offset time (e.g. "+08:00")
     * @param gpsUtcDate Optional GPS date (UTC)
     * @param exifDateString Optional EXIF date time string
     * @return TimeOffset object containing the difference in milliseconds and source description
     */
    public static TimeOffset computeOffset(long fileLastModifiedMillis, Date fileLocalDate, String exifOffset, Date gpsUtcDate, String exifDateString) {
        // 1) Explicit EXIF offset
        if (exifOffset != null && exifDateString != null) {
            // A null result from parseOffset skips this step, and GPS is tried next.
            Long ms = ExifHelper.parseOffset(exifOffset);
            if (ms != null) {
                String[] patterns = {"yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
                for (String p : patterns) {
                    try {
                        SimpleDateFormat parser = new SimpleDateFormat(p, Locale.US);
                        // Parsing in UTC keeps the EXIF clock reading as raw fields with no device
                        // zone applied. Subtracting the offset then gives the real instant.
                        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date metaLocal = parser.parse(exifDateString);
                        if (metaLocal != null) {
                            // For example, with ms of 28,800,000 for "+08:00", a reading of
                            // 12:00:00 becomes 04:00:00 UTC. The result is that instant's distance
                            // from the file timestamp.
                            long offs = Math.abs(fileLastModifiedMillis - (metaLocal.getTime() - ms));
                            return new TimeOffset(offs, "EXIF offset (" + exifOffset + ")");
                        }
                    } catch (Exception ignored) {}
                }
            }
        }

        // 2) GPS UTC
        if (gpsUtcDate != null) {
            // A GPS time is already an absolute instant, so no zone correction is applied.
            long offs = Math.abs(fileLastModifiedMillis - gpsUtcDate.getTime());
            return new TimeOffset(offs, "GPS UTC");
        }

        // 3) Local wall-clock fallback
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            // Formatting and parsing with the same device-zone parser gives back the file
            // timestamp without its milliseconds. For example, 1,700,000,000,123 becomes
            // 1,700,000,000,000.
            Date metaLocal = parser.parse(parser.format(new Date(fileLastModifiedMillis)));
            if (metaLocal != null) {
                // A null fileLocalDate throws here. The catch swallows it, and step 4 then throws
                // NullPointerException to the caller.
                long offs = Math.abs(metaLocal.getTime() - fileLocalDate.getTime());
                return new TimeOffset(offs, "local wall-clock");
            }
        } catch (Exception ignored) {}

        // 4) Pure UTC epoch fallback
        long offs = Math.abs(fileLastModifiedMillis - fileLocalDate.getTime());
        // Reached only when step 3 threw or its parse returned null.
        return new TimeOffset(offs, "epoch (no TZ correction)");
    }

    /**
     * Reconstructs a Date from a local EXIF time string and an offset like "+08:00".
     * Applies the offset to convert local time to UTC epoch milliseconds.
     * 
     * @param localExif Local EXIF time string (yyyy:MM:dd HH:mm:ss)
     * @param exifOffset Offset time string (e.g., "+08:00" or "-05:30")
     * @param fallbackDate Date to return if parsing fails
     * @return Reconstructed Date in UTC, or fallbackDate if parsing fails
     */
    public static Date applyOffset(String localExif, String exifOffset, Date fallbackDate) {
        // Either null argument returns fallbackDate unchanged, and fallbackDate may itself be
        // null.
        if (localExif == null || exifOffset == null) return fallbackDate;

        Long ms = ExifHelper.parseOffset(exifOffset);
        if (ms == null) return fallbackDate;

        String[] patterns = {"yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
        for (String p : patterns) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(p, Locale.US);
                // Parsing in UTC keeps the wall-clock fields exactly as written, so only the
                // subtraction below shifts them.
                parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date localTime = parser.parse(localExif);
                if (localTime != null) {
                    // A positive offset moves the instant earlier. With ms of 28,800,000, a
                    // reading of 18:00 becomes 10:00 UTC.
                    return new Date(localTime.getTime() - ms);
                }
            } catch (Exception ignored) {}
        }

        // Reached when neither pattern parses localExif.
        return fallbackDate;
    }

    /**
     * Checks if the given date is in the future.
     * 
     * @param date Date to check
     * @return true if date is in the future, false otherwise
     */
    public static boolean isInFuture(Date date) {
        // A null date is never treated as being in the future.
        if (date == null) return false;
        
        Date now = Calendar.getInstance().getTime();
        
        Calendar localDateCal = Calendar.getInstance();
        localDateCal.setTime(date);
        Calendar utcDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Copies the device-zone clock fields of date into a UTC calendar. In a UTC+02:00 zone, a
        // local 10:00 becomes 10:00 UTC, which is 2 h after date.
        utcDateCal.set(Calendar.YEAR, localDateCal.get(Calendar.YEAR));
        utcDateCal.set(Calendar.MONTH, localDateCal.get(Calendar.MONTH));
        utcDateCal.set(Calendar.DAY_OF_MONTH, localDateCal.get(Calendar.DAY_OF_MONTH));
        utcDateCal.set(Calendar.HOUR_OF_DAY, localDateCal.get(Calendar.HOUR_OF_DAY));
        utcDateCal.set(Calendar.MINUTE, localDateCal.get(Calendar.MINUTE));
        utcDateCal.set(Calendar.SECOND, localDateCal.get(Calendar.SECOND));
        utcDateCal.set(Calendar.MILLISECOND, 0);
        // This is the same instant as now, because a Date carries no zone. The two checks below
        // differ only through utcDateCal.
        Date utcNow = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
        
        // True only if BOTH conditions match:
        // - Date is in future when interpreted as Local time
        // - Date is in future when interpreted as UTC time
        boolean futureInLocal = date.after(now);
        boolean futureInUTC = utcDateCal.getTime().after(utcNow);
        // Both checks must hold. A date that is future under only one reading, such as one within
        // the zone offset of now, counts as not future.
        return futureInLocal && futureInUTC;
    }

    /**
     * Formats a date as "yyyy.MM.dd HH:mm:ss" for logging.
     * 
     * @param date The date to format
     * @return Formatted date string
     */
    public static String formatDotted(Date date) {
        // Uses the device zone and locale. A new formatter is built per call because
        // SimpleDateFormat keeps mutable state.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Formats a date as "yyyy:MM:dd HH:mm:ss" for EXIF metadata.
     * 
     * @param date The date to format
     * @return Formatted EXIF date string
     */
    public static String formatExif(Date date) {
        // Uses the device zone, so the string is the local clock reading with no offset.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Formats a date as "yyyyMMdd_HHmmss".
     * 
     * @param date The date to format
     * @return Formatted file name date string
     */
    public static String formatFileName(Date date) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
    }

    /**
     * Parses an EXIF date string (yyyy:MM:dd HH:mm:ss or yyyy-MM-dd HH:mm:ss).
     * 
     * @param nexifDate The EXIF date string
     * @return Parsed Date object
     * @throws ParseException if parsing failed
     */
    public static Date parseExifDate(String nexifDate) throws ParseException {
        try {
            // The dash pattern is tried only after this one fails. A ParseException from the
            // second attempt reaches the caller, and a null string throws from both.
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).parse(nexifDate);
        } catch (Exception e) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(nexifDate);
        }
    }

    /**
     * Parses a date string in one of the formats "yyyyMMdd'T'HHmmss" (UTC),
     * "yyyy:MM:dd HH:mm:ss" or "yyyy MM dd".
     * 
     * @param dateStr The date string to parse
     * @return The parsed date, or null if all formats fail
     */
    public static Date parseDateString(String dateStr) {
        // Every failure, including a null dateStr, is swallowed, so callers only ever see a date
        // or null.
        Date parsedDate = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Read as UTC. SimpleDateFormat.parse ignores trailing text, so a suffix after the
            // seconds, such as a fraction or "Z", does not stop the match.
            Date utcDate = sdf.parse(dateStr);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            // This round trip in the device zone returns the same instant. The UTC reading above
            // is what fixes the time.
            String formattedDate = sdf.format(utcDate);
            parsedDate = sdf.parse(formattedDate);
        } catch (Exception e) {
            // Don't log - continue to next format
        }
        if (parsedDate != null) {
            return parsedDate;
        }

        try {
            SimpleDateFormat metadataFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
            // This parse has no UTC step, so an EXIF-style string is taken as device-local time.
            Date date = metadataFormat.parse(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            String formattedDate = sdf.format(date);
            parsedDate = sdf.parse(formattedDate);
        } catch (Exception e) {
            // Don't log - continue to next format
        }
        if (parsedDate != null) {
            return parsedDate;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd", Locale.getDefault());
            // A date-only string parses to local midnight.
            Date parsedDate2 = sdf.parse(dateStr);

            // Convert to local timezone
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String formattedDate = sdf.format(parsedDate2);
            parsedDate = sdf.parse(formattedDate);

            // Add current minute and second to the parsedDate
            Calendar currentCal = Calendar.getInstance();
            Calendar calWithDate = Calendar.getInstance();
            calWithDate.setTime(parsedDate);
            // The current minute and second are added, but the hour stays 0. At 14:37:05 now, the
            // result is 00:37:05 on the parsed day.
            calWithDate.add(Calendar.MINUTE, currentCal.get(Calendar.MINUTE));
            calWithDate.add(Calendar.SECOND, currentCal.get(Calendar.SECOND));
            return calWithDate.getTime();
        } catch (Exception e) {
            // Don't log - return null if all formats fail
        }

        // Null when none of the three formats parsed.
        return parsedDate;
    }

    /**
     * Extracts the creation date from a video file, trying MP4 metadata,
     * MediaMetadataRetriever and ExifTool in that order.
     * Access to MediaMetadataRetriever is synchronized.
     * 
     * @param context Application context
     * @param mediaItem Media item to extract date from
     * @return Extracted date, or null if extraction failed
     */
    public static Date extractVideoDate(Context context, MediaItem mediaItem) {
        String fileName = mediaItem.getName();
        String mmrRaw = null;
        Date finalDate = null;
        // One Calendar is reused for the 1970 checks in every stage, and its year is read in the
        // device zone.
        Calendar parsedCal = Calendar.getInstance();

        // === MP4 video / MP4 directory metadata ===
        try {
            // Any exception in this stage is logged and the retriever stage runs next.
            com.drew.metadata.Metadata m = com.drew.imaging.ImageMetadataReader.readMetadata(new File(mediaItem.getPath2()));
            for (com.drew.metadata.Directory dir : m.getDirectoriesOfType(com.drew.metadata.mp4.media.Mp4VideoDirectory.class)) {
                try {
                    finalDate = dir.getDate(101);
                    if (finalDate != null) {
                        parsedCal.setTime(finalDate);
                        // A 1970 year is taken as a placeholder, so the next directory is tried
                        // instead.
                        if (parsedCal.get(Calendar.YEAR) != 1970) {
                            Log.w("VideoMeta", "[FINAL] " + fileName + " | stage=2-Mp4Video | date=" + formatDotted(finalDate) + " | thread=" + Thread.currentThread().getName());
                            return finalDate;
                        }
                    }
                } catch (Exception ignored) {}
            }

            // Tried only after no directory of the first class gave a usable date.
            for (com.drew.metadata.Directory dir : m.getDirectoriesOfType(com.drew.metadata.mp4.Mp4Directory.class)) {
                try {
                    finalDate = dir.getDate(256);
                    if (finalDate != null) {
                        parsedCal.setTime(finalDate);
                        if (parsedCal.get(Calendar.YEAR) != 1970) {
                            Log.w("VideoMeta", "[FINAL] " + fileName + " | stage=2-Mp4Dir | date=" + formatDotted(finalDate) + " | thread=" + Thread.currentThread().getName());
                            return finalDate;
                        }
                    }
                } catch (Exception ignored) {}
            }
        } catch (Exception e1) {
            Log.e("VideoMeta", "[Stage2-IMR-ERR] " + fileName + " → " + e1.getMessage());
        }

        // === MediaMetadataRetriever ===
        // Synchronized to prevent concurrent access to MediaMetadataRetriever from multiple threads.
        synchronized (lock) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // try-with-resources closes the descriptor before the finally block calls release.
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(mediaItem.getUri(), "r")) {
                if (pfd != null) {
                    retriever.setDataSource(pfd.getFileDescriptor());
                    mmrRaw = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                    Log.d("VideoMeta", "[Stage1-MMR] " + fileName + " → metaData='" + mmrRaw + "' (Thread: " + Thread.currentThread().getName() + ")");
                }
            } catch (Exception e) {
                Log.e("VideoMeta", "[Stage1-MMR-ERR] " + fileName + " → " + e.getMessage());
            } finally {
                try {
                    // Runs even if setDataSource threw. Any exception from release itself is
                    // dropped.
                    retriever.release();
                } catch (Exception ignored) {}
            }
        }

        // extractMetadata may return null, and TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(mmrRaw)) {
            finalDate = parseDateString(mmrRaw);
            if (finalDate != null) {
                parsedCal.setTime(finalDate);
                if (parsedCal.get(Calendar.YEAR) != 1970) {
                    Log.w("VideoMeta", "[FINAL] " + fileName + " | stage=1-MMR | mmrRaw='" + mmrRaw + "' | date=" + formatDotted(finalDate) + " | thread=" + Thread.currentThread().getName());
                    return finalDate;
                }
            }
        }

        // === ExifTool fallback (only consulted if MediaMetadataRetriever returned nothing) ===
        try {
            // ExifTool is consulted only when the retriever returned no text. The tags are tried
            // in order, and the first non-empty value wins.
            if (TextUtils.isEmpty(mmrRaw))
                mmrRaw = ExifToolUtils.readTagValue(context, "DateTimeOriginal", mediaItem);
            if (TextUtils.isEmpty(mmrRaw))
                mmrRaw = ExifToolUtils.readTagValue(context, "DateTime", mediaItem);
            if (TextUtils.isEmpty(mmrRaw))
                mmrRaw = ExifToolUtils.readTagValue(context, "DateTimeDigitized", mediaItem);
            if (!TextUtils.isEmpty(mmrRaw)) {
                // Retriever text that parsed to null or to a 1970 date is parsed again here with
                // the same result.
                finalDate = parseDateString(mmrRaw);
            }
        } catch (Exception ignored) {}

        Log.w("VideoMeta", "[FINAL] " + fileName + " | stage=3-ExifTool | raw='" + mmrRaw + "' | date=" + (finalDate != null ? formatDotted(finalDate) : "null") + " | thread=" + Thread.currentThread().getName());
        // finalDate may still hold a 1970 or null value left by an earlier stage. isUnixEpoch is
        // how a caller can tell.
        return finalDate;
    }

    /**
     * Checks if a date lies in the year 1970 or earlier,
     * which is often a fallback value indicating missing metadata.
     * 
     * @param date Date to check
     * @return true if the date's year is 1970 or earlier, false otherwise
     */
    public static boolean isUnixEpoch(Date date) {
        if (date == null) return false;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Uses the device zone, so epoch 0 read west of UTC gives 1969. The <= comparison still
        // counts it.
        return c.get(Calendar.YEAR) <= 1970;
    }
}
