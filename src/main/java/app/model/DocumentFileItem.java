/*
 * Adapts a storage-framework DocumentFile to MediaItem, reading the name, length, URI and
 * modification time from the document and opening streams through the context's content resolver.
 * Ordering uses a caller-set sortValue when descending is on, and natural name order otherwise.
 * getPath2 tries several ways to reach a filesystem path. setLastModified changes the timestamp
 * through that path and then updates the media store. closeStream acts only on the stream from the
 * latest getInputStream call.
 */
package app.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.util.FileLogger;
import app.util.MediaFileTypes;
import app.util.MediaFileUtils;
import app.util.MediaScanUtils;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

public class DocumentFileItem implements MediaItem, Cloneable {
    /**
     * Set by callers and compared only while descending is true.
     */
    public long sortValue;
    private final Context context;
    private final FileLogger errorHandler;
    private boolean descending;
    private DocumentFile documentFile;
    double rank = 0d;
    /**
     * Holds only the most recently opened stream, which is the one closeStream closes.
     */
    InputStream inputStream;

    public DocumentFileItem(DocumentFile documentFile, Context context, FileLogger errorHandler) {
        this.documentFile = documentFile;
        this.context = context;
        this.errorHandler = errorHandler;
    }

    public long getLength() {
        return documentFile.length();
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

    @Override
    public Uri getUri() {
        return documentFile.getUri();
    }

    @Override
    public DocumentFileItem clone() throws CloneNotSupportedException {
        return (DocumentFileItem) super.clone();
    }

    /**
     * When this item's descending flag is set, items compare by sortValue with the lower value
     * first, and equal values are ordered by name. Otherwise they compare by name alone. Any
     * exception yields 0, treating the pair as equal.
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

    public DocumentFile getDocumentFile() {
        return documentFile;
    }

    public boolean exists() {
        return documentFile.exists();
    }

    public InputStream getInputStream() throws FileNotFoundException {
        inputStream = context.getContentResolver().openInputStream(documentFile.getUri());
        return inputStream;
    }

    public String getName() {
        return documentFile.getName();
    }

    public long lastModified() {
        return documentFile.lastModified();
    }

    /**
     * Tries the resolved real path first, then a path derived from the URI, then the URI's raw
     * path. A result that is empty or one character long, such as "/", counts as a miss and moves
     * on to the next source. An exception in the outer block is logged, and the literal "invalid
     * filename" is returned.
     */
    public String getPath2() {
        try {
            String path = MediaFileUtils.getRealPath(context, documentFile);
            if (TextUtils.isEmpty(path) || path.length() < 2) {
                try {
                    path = MediaFileUtils.getPathFromUri(context, documentFile.getUri());
                } catch (Exception ex) {
                    // nothing to do
                }
            }
            if (TextUtils.isEmpty(path) || path.length() < 2) {
                path = documentFile.getUri().getPath();
            }
            return path;

        } catch (Exception e) {
            this.errorHandler.log(e.getMessage());
            return "invalid filename";
        }
    }

    public boolean setLastModified(long val) {
        // Built from whatever getPath2 returned, including its "invalid filename" fallback.
        File file = new File(getPath2());
        try {
            boolean result = file.setLastModified(val);
            // The media store is given the time read back from the file rather than val. This call
            // runs even when setting the time returned false.
            MediaScanUtils.updateMediaDate(context, file.getAbsolutePath(), MediaFileTypes.isImageFile(getName()), file.lastModified(), true);
            return result;
        } catch (Exception ex) {
            this.errorHandler.log(ex.getMessage());
            return false;
        }
    }

    /**
     * Close errors are ignored, and the field keeps its reference afterwards.
     */
    public void closeStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
    }
}
