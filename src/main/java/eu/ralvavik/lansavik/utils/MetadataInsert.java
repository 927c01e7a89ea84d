/*
 * Stamps one date into a media file's create and modify date tags by running exiftool through
 * Perl. Perl and exiftool are installed first if either is missing. Success is reported only when
 * exiftool says one file was updated.
 */
package eu.ralvavik.lansavik.utils;

import android.content.Context;

import eu.ralvavik.lansavik.models.IFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MetadataInsert {
    public boolean writeDate(Context context, IFile file, Date date, Logger logger) throws IOException {
        Helper.getExtensionFromFile(file.getName());

        // If installation throws, the reason is logged and false is returned without trying
        // exiftool.
        if (!PerlUtils.isPerlInstalled(context) || !PerlUtils.isExiftoolInstalled(context)) {
            try {
                logger.addLog("Install Exif tools");
                PerlUtils.installPerlAndExifTool(context);
            } catch (Exception ex) {
                logger.addLog("Install Exif tools: " + ex.getMessage());
                return false;
            }
        }

        String result;
        try {
            // Formats in UTC with colons in the date part, the layout exiftool expects for these
            // tags.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String exifDateTime = sdf.format(date);

            ArrayList<String> arguments = new ArrayList<>();

            arguments.add("-CreateDate=\"" + exifDateTime + "\"");
            arguments.add("-ModifyDate=\"" + exifDateTime + "\"");
            arguments.add("-TrackCreateDate=\"" + exifDateTime + "\"");
            arguments.add("-TrackModifyDate=\"" + exifDateTime + "\"");
            arguments.add("-MediaCreateDate=\"" + exifDateTime + "\"");
            arguments.add("-MediaModifyDate=\"" + exifDateTime + "\"");

            // Makes exiftool rewrite the file in place without keeping a backup copy.
            arguments.add("-overwrite_original");
            arguments.add(file.getRealFileName());

            ArrayList<String> command = PerlUtils.buildExiftoolCommand(context, arguments);

            result = ProcessUtils.runCommand(context, context.getApplicationInfo(), command);

            // Success is read from exiftool's output text, so any other output, including zero
            // files updated, returns false.
            return result.contains("1 image files updated");
        } catch (Exception ex) {
            logger.addLog(ex.getMessage());
            return false;
        }
    }
}
