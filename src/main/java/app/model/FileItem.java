/*
 * Adapts a java.io.File to MediaItem and carries a last-modified time, an EXIF date and a media
 * date supplied by whoever builds it. Ordering matches DocumentFileItem: sortValue when descending
 * is set, natural name order otherwise. The constructor used decides which cached dates start at
 * 0. getMediaDate loads a missing media date on first use. setLastModified tries up to three ways
 * to change the file time, then reports the resulting time to the media store.
 */
package app.model;

import android.content.Context;
import android.net.Uri;

import eu.ralvavik.lansavik.utils.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

import app.util.ExifHelper;
import app.util.FileLogger;
import app.util.MediaFileTypes;
import app.util.MediaFileUtils;
import app.util.MediaScanUtils;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

public class FileItem implements MediaItem, Cloneable {

    private final Context context;
    private final FileLogger errorHandler;
    private File file;
    /**
     * Filled only by the constructors that take lastModified. lastModified() reads the file itself
     * rather than this field.
     */
    long timestamp;
    private long exifDate;
    /**
     * The media date and its loaded flag are volatile, so a value loaded on one thread is visible
     * to others.
     */
    private volatile long mediaDate;
    private volatile boolean mediaTimeLoaded;
    FileInputStream fileStream;
    private long sortValue;
    private boolean descending;

    public FileItem(File file, long lastModified, long exifDate, long mediaDate, Context context, FileLogger errorHandler) {
        this.file = file;
        this.timestamp = lastModified;
        this.exifDate = exifDate;
        this.mediaDate = mediaDate;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    /**
     * Leaves exifDate and mediaDate at 0, so getMediaDate loads the date on its first call.
     */
    public FileItem(File file, long lastModified, Context context, FileLogger errorHandler) {
        this.file = file;
        this.timestamp = lastModified;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    public FileItem(File file, Context context, FileLogger errorHandler) {
        this.file = file;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    public long getLength() {
        return file.length();
    }

    public long getSortValue() {
        return sortValue;
    }

    public void setSortValue(long time) {
        this.sortValue = time;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public Uri getUri() {
        return Uri.fromFile(file);
    }

    public FileItem clone() throws CloneNotSupportedException {
        return (FileItem) super.clone();
    }

    /**
     * Identical rules to DocumentFileItem.compareItems: sortValue first when descending is set,
     * with the name as tiebreak. Any exception returns 0.
     */
    public int compareItems(MediaItem another) {
        try {
            if (descending) {
                if (sortValue == another.getSortValue()) {
                    return NaturalOrderComparator.s_compare(getName(), another.getName());
                }
                return Long.compare(sortValue, another.getSortValue());
            }
            return NaturalOrderComparator.s_compare(getName(), another.getName());
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int compareTo(Object other) {
        return compareItems((MediaItem) other);
    }

    public long getExifDate() {
        return exifDate;
    }

    public boolean exists() {
        return file.exists();
    }

    public long getMediaDate() {
        // Loads only when no media date was passed in and no load has been tried yet. The flag is
        // set before the call, so a load that returns 0 is not repeated. For example, built with
        // mediaDate 0, the first call asks ExifHelper; if that also gives 0, later calls return 0
        // without asking again.
        if (mediaDate == 0 && !mediaTimeLoaded) {
            mediaTimeLoaded = true;
            mediaDate = ExifHelper.getCaptionDate(context, this);
        }
        return mediaDate;
    }

    public InputStream getInputStream() throws FileNotFoundException {
        fileStream = new FileInputStream(file);
        return fileStream;
    }

    public String getName() {
        return file.getName();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public String getPath2() {
        return file.getAbsolutePath();
    }

    public boolean setLastModified(long val) {

        try {
            // Falls back from File.setLastModified to the native bridge when the first attempt
            // fails. The third attempt runs only when both fail, and its outcome is not recorded,
            // so status stays false in that case.
            boolean status = file.setLastModified(val);
            if (!status) {
                status = NativeBridge.setFileModifiedTime(file.getAbsolutePath(), val);
            }
            if (!status) {
                MediaFileUtils.setFileModifiedTime(new Date(val), file.getAbsolutePath());
            }
            // Reports the time read back from the file after all attempts, whichever of them
            // succeeded.
            MediaScanUtils.updateMediaDate(context, file.getAbsolutePath(), MediaFileTypes.isImageFile(getName()), file.lastModified(), true);
            return status;
        } catch (Exception ex) {
            // The logger is checked for null only here, because the constructors accept whatever
            // is passed.
            if (errorHandler != null) {
                errorHandler.log(ex.getMessage());
            }
            return false;
        }
    }

    public void closeStream() {
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (Exception ex) {
            }
        }
    }
}
