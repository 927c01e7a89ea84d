package app.util;

import android.content.Context;

import app.exiftool.FileTypes;
import app.model.MediaItem;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ExifToolUtils - Utility class for reading and writing metadata using ExifTool.
 */
public abstract class ExifToolUtils {
    /**
     * Checks if the ExifTool output indicates success.
     * 
     * @param output the output from exiftool command execution
     * @return true if the operation was successful, false otherwise
     */
    private static boolean isSuccessOutput(String output) {
        // Looks for a nonzero "files updated" count in ExifTool's text report; null output counts as failure.
        return output != null && output.matches("(?s).*\\b[1-9]\\d*\\s+(image\\s+)?files updated.*");
    }

    /**
     * Reads a metadata tag value from a media file.
     * 
     * @param context the application context
     * @param metaEntry the metadata tag name to read (e.g., "DateTimeOriginal")
     * @param mia the media item to read from
     * @return the tag value, or error message if reading fails
     */
    public static String readTagValue(Context context, String metaEntry, MediaItem mia) {
        try {
            // Expects output of the form "TagName: value" and strips the tag prefix and newlines,
            // so "DateTimeOriginal: <value>\n" becomes "<value>".
            List<String> list = new ArrayList<>(Arrays.asList("-fast2", "-S", "-s", "-" + metaEntry, mia.getPath2()));
            String result = runExifTool(context, list);
            return result.replace(metaEntry + ": ", "").replace("\n", "").trim();
        } catch (Exception ex) {
            // On failure the exception message, possibly null, is returned in place of a value.
            // Callers cannot tell the two apart by type.
            return ex.getMessage();
        }
    }

    /**
     * Executes an ExifTool command.
     * 
     * @param context the application context
     * @param list the list of command-line arguments to pass to ExifTool
     * @return the output from ExifTool
     */
    private static String runExifTool(Context context, List<String> list) {
        return ExifToolDaemon.execute(context, list);
    }

    /**
     * Sets the EXIF date tags (via -AllDates) to the specified date.
     * 
     * The date is written in the system's default timezone.
     * 
     * @param context the application context
     * @param mia the media item to update
     * @param newDate the new date to set
     * @param fileLogger logger for debug output
     * @return true if successful, false otherwise
     */
    public static boolean setAllDates(Context context, MediaItem mia, Date newDate, FileLogger fileLogger) {
        String mExtension = MediaFileTypes.getExtension(mia.getName());
        // Unsupported extensions return false before ExifTool is run.
        if (!FileTypes.isSupported(mExtension)) {
            if (fileLogger != null) fileLogger.log("Extension " + mExtension + " not supported by ExifTool");
            return false;
        }
        try {
            // Formats in the default time zone with no offset, which is the layout EXIF date tags
            // use.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            String dateString = sdf.format(newDate);
            
            List<String> list = new ArrayList<>();
            // Write to all date-related EXIF tags
            list.add("-AllDates=\"" + dateString + "\"");
            // Rewrites the file in place without leaving an "_original" backup copy.
            list.add("-overwrite_original");
            list.add(mia.getPath2());

            String output = runExifTool(context, list);
            boolean successful = isSuccessOutput(output);
            // Output is logged only on failure.
            if (!successful && fileLogger != null) {
                fileLogger.log(output);
            }
            return successful;
        } catch (Exception ex) {
            if (fileLogger != null) fileLogger.log(ex.getMessage());
            return false;
        }
    }

    /**
     * Sets CreateDate and ModifyDate tags, together with the QuickTime and XMP
     * date tags, to the specified date.
     * 
     * All dates are written in the system's default timezone.
     * 
     * @param context the application context
     * @param mia the media item to update
     * @param newDate the new date to set
     * @param fileLogger logger for debug output
     * @return true if successful, false otherwise
     */
    public static boolean setCreateAndModifyDates(Context context, MediaItem mia, Date newDate, FileLogger fileLogger) {
        String mExtension = MediaFileTypes.getExtension(mia.getName());
        if (!FileTypes.isSupported(mExtension)) {
            if (fileLogger != null) fileLogger.log("Extension " + mExtension + " not supported by ExifTool");
            return false;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            String dateString = sdf.format(newDate);
            
            // Format for XMP metadata (ISO 8601 with timezone)
            java.time.format.DateTimeFormatter isoFormatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
            // Uses the same default zone as sdf, so the plain and XMP strings name the same local
            // time.
            String isoDateString = newDate.toInstant().atZone(ZoneId.systemDefault()).format(isoFormatter);
            
            List<String> list = new ArrayList<>();
            // Set both tags to the same date (ModifyDate=CreateDate)
            list.add("-CreateDate=\"" + dateString + "\"");
            list.add("-ModifyDate=\"" + dateString + "\"");
            
            // Set QuickTime tags for MP4/MOV files (if applicable)
            list.add("-QuickTime:DateTimeOriginal=\"" + dateString + "\"");
            list.add("-QuickTime:TrackCreateDate=\"" + dateString + "\"");
            list.add("-QuickTime:TrackModifyDate=\"" + dateString + "\"");
            list.add("-QuickTime:MediaCreateDate=\"" + dateString + "\"");
            list.add("-QuickTime:MediaModifyDate=\"" + dateString + "\"");
            
            // Set XMP tags (ISO 8601 format with timezone)
            list.add("-XMP:CreateDate=" + isoDateString);
            list.add("-XMP:ModifyDate=" + isoDateString);
            list.add("-XMP:DateTimeOriginal=" + isoDateString);
            
            list.add("-overwrite_original");
            list.add(mia.getPath2());

            String output = runExifTool(context, list);
            boolean successful = isSuccessOutput(output);
            if (!successful && fileLogger != null) {
                fileLogger.log(output);
            }
            return successful;
        } catch (Exception ex) {
            if (fileLogger != null) fileLogger.log(ex.getMessage());
            return false;
        }
    }
}
