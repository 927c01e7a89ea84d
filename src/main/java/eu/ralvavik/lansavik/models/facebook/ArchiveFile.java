package eu.ralvavik.lansavik.models.facebook;

import android.content.Context;

import androidx.annotation.Keep;

import storage.MediaFile;

import java.io.File;
import java.util.Date;

import utils.DateFormatter;
import utils.FileNameChecks;
import utils.PreferencesUtil;

@Keep
public class ArchiveFile {
    Context mContext;
    MediaFile iFile;
    File file;
    Date captureDate;


    public ArchiveFile(Context context, File file, Date date) {
        this.mContext = context;
        this.file = file;
        this.captureDate = date;
    }


    /**
     * With the use_formatted_filename preference on (its default), the name becomes IMG_ or VID_,
     * then the formatted date, then the original suffix. Any name that is not an image gets VID.
     * With the preference off, the name is kept as is.
     */
    public static String getFormattedFileName(Context context, MediaFile mediaFile, Date date) {
        if (PreferencesUtil.getPreferences(context).getBoolean("use_formatted_filename", true)) {
            String formattedDate = DateFormatter.format(date);
            String name = mediaFile.getName();
            String suffix = FileNameChecks.getSuffix(name);
            String prefix = FileNameChecks.isImage(name) ? "IMG" : "VID";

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
