/*
 * Pairs a file with its capture date and builds the name a media item is saved under: either the
 * item's own name, or IMG or VID plus the formatted date and the item's extension, chosen by a
 * preference.
 */
package eu.ralvavik.lansavik.models.facebook;

import android.content.Context;

import androidx.annotation.Keep;

import app.model.MediaItem;

import java.io.File;
import java.util.Date;

import app.util.DateUtils;
import app.util.MediaFileTypes;
import app.util.Prefs;

@Keep
public class ArchiveFile {
    Context mContext;
    MediaItem iFile;
    File file;
    Date captureDate;


    public ArchiveFile(Context context, File file, Date date) {
        this.mContext = context;
        this.file = file;
        this.captureDate = date;
    }


    /**
     * With use_formatted_filename on (its default is true), a name that is not recognised as an
     * image gets the VID prefix, and the date argument feeds the name instead of any stored
     * capture date.
     */
    public static String getFormattedFileName(Context context, MediaItem mediaFile, Date date) {
        if (Prefs.getPrefs(context).getBoolean("use_formatted_filename", true)) {
            String formattedDate = DateUtils.formatFileName(date);
            String name = mediaFile.getName();
            String suffix = MediaFileTypes.getExtension(name);
            String prefix = MediaFileTypes.isImageFile(name) ? "IMG" : "VID";

            return prefix + "_" + formattedDate + suffix;
        } else {
            return mediaFile.getName();
        }
    }



    public Date getCaptureDate() {
        return captureDate;
    }

    public File getFile() {
        return file;
    }

    public boolean isSmb() {
        return iFile != null;
    }
}
