/*
 * Common contract for file-backed and document-backed media entries, so sorting, renaming and
 * date-fixing code can handle both alike. It extends Comparable and Serializable so items can be
 * sorted and stored or passed between components.
 */
package app.model;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public interface MediaItem extends Comparable, Serializable {

    long getLength();

    long getSortValue();

    void setSortValue(long time);

    void setDescending(boolean descending);

    Uri getUri();

    boolean exists();

    InputStream getInputStream() throws FileNotFoundException;

    String getName();

    long lastModified();

    String getPath2();

    /** The same path; the archive imports call it getPath. */
    default String getPath() {
        return getPath2();
    }

    boolean setLastModified(long fileDateTime);

    void closeStream();
}
