/*
 * Implements IFile over a plain java.io.File and delegates each query to that File or to a
 * FileInputStream; it can also carry a media store ID. Unlike the document-tree implementation,
 * the wrapped File is replaced after a successful rename, so later calls see the new name and
 * path. Ordering follows the same rule: caption date and then natural name order when orderByDate
 * is on, and natural name order only when it is off. setLastModified changes the timestamp and
 * then asks Helper to update the media store.
 */
package eu.ralvavik.lansavik.models;

import android.content.Context;
import android.net.Uri;

import eu.ralvavik.lansavik.utils.Helper;
import eu.ralvavik.lansavik.utils.Logger;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;

public class FileIO implements IFile {
    private boolean _orderByDate;
    private final Context mContext;
    /**
     * Not final, because renameTo points it at the renamed file.
     */
    private File mFile;
    private final Logger mLogger;

    private long captionDate;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    long _mediastorageId;

    FileInputStream inputStream;

    public FileIO(File file, Context context, Logger logger) {
        this.mFile = file;
        this.mContext = context;
        this.mLogger = logger;
    }

    public FileIO(File file, long mediastorageId, Context context, Logger logger) {
        this(file, context, logger);
        _mediastorageId = mediastorageId;
    }

    @Override
    public boolean canWrite() {
        return mFile.canWrite();
    }

    @Override
    public FileIO clone() throws CloneNotSupportedException {
        return (FileIO)super.clone();
    }

    @Override
    public void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int compareTo(IFile o) {
        // Equal caption dates fall back to natural name order; any exception makes the pair
        // compare as equal.
        try {
            if (_orderByDate) {
                if (captionDate == o.getCaptionDate()) {
                    return NaturalOrderComparator.s_compare(getName(), o.getName());
                }
                return Long.compare(captionDate, o.getCaptionDate());
            }

            return NaturalOrderComparator.s_compare(getName(), o.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void delete() {
        mFile.delete();
    }

    @Override
    public boolean exists() {
        return this.mFile.exists();
    }

    @Override
    public long getCaptionDate() {
        return captionDate;
    }

    @Override
    public String getDirectoryName() {
        try {
            return this.mFile.getParentFile().getName();
        } catch (Exception e) {
            // A missing parent gives "- unknown -" here, where the document-tree version returns
            // an empty string.
            return "- unknown -";
        }
    }

    public String getDirectoryPath() {
        // Has no guard, so a file without a parent throws NullPointerException.
        return this.mFile.getParentFile().getAbsolutePath();
    }

    @Override
    public long getFileSize() {
        return this.mFile.length();
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException {
        // Opens a new stream on every call and keeps only the latest one for closeInputStream.
        inputStream = new FileInputStream(mFile);
        return inputStream;
    }

    public long getMediastorageId() {
        return _mediastorageId;
    }

    @Override
    public String getMimeType() {
        try {
            // Not cached; the name is URL-encoded and guessed again on each call.
            return URLConnection.guessContentTypeFromName(URLEncoder.encode(getName(), "UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getName() {
        return this.mFile.getName();
    }

    @Override
    public String getRealFileName() {
        return this.mFile.getAbsolutePath();
    }

    @Override
    public Uri getUri() {
        // Returns a file-scheme URI built from the wrapped File.
        return Uri.fromFile(mFile);
    }

    @Override
    public boolean isFile() {
        return this.mFile.isFile();
    }

    @Override
    public boolean isTreeUri() {
        return false;
    }

    @Override
    public long lastModified() {
        return this.mFile.lastModified();
    }

    @Override
    public void log(String msg) {
        mLogger.addLog(msg);
    }

    @Override
    public void orderByDate(boolean enabled) {
        _orderByDate = enabled;
    }

    @Override
    public boolean renameTo(String newName) {
        File newFile = new File(mFile.getParent(), newName);

        // Renames within the same parent directory; mFile changes only when File.renameTo reports
        // success.
        if (mFile.renameTo(new File(mFile.getParent(), newName))) {
            mFile = newFile;
            return true;
        }

        return false;
    }

    @Override
    public void setCaptionDate(long date) {
        captionDate = date;
    }

    @Override
    public boolean setLastModified(long time) {
        try {
            boolean result = mFile.setLastModified(time);
            // The media store update runs after the timestamp change, and Helper is told whether
            // the file counts as an image.
            Helper.updateMediaStore(mContext, mFile, Helper.isImageFile(getName(), getMimeType()));
            return result;
        } catch (Exception e) {
            mLogger.addLog(e.getMessage());
        }

        return false;
    }
}
