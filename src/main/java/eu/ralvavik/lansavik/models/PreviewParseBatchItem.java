/*
 * Holds one row of a batch preview: an original and a proposed value, a result text, a display
 * color, the media item and two dates. compareTo uses a sort key chosen per item through orderBy.
 * Set the same mode on every item before sorting a list, since each comparison reads only the
 * receiver's mode.
 */
package eu.ralvavik.lansavik.models;

import app.model.MediaItem;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

import java.io.Serializable;
import java.util.Date;

public class PreviewParseBatchItem implements Serializable, Comparable<PreviewParseBatchItem> {

    public enum OrderBy {
        Alphabetically,
        Date,
        Exif,
        NoExif
    }

    /**
     * Default mode, so items sort by capture date until orderBy is called.
     */
    private OrderBy orderBy = OrderBy.Exif;

    public PreviewParseBatchItem(boolean needsChange, String originalValue, String newValue, int color, String result, MediaItem file, Date lastModified, Date captureDate) {
        this(needsChange, originalValue, newValue, color, result, file, lastModified, captureDate, false);
    }

    public PreviewParseBatchItem(boolean needsChange, String originalValue, String newValue, int color, String result, MediaItem file, Date lastModified, Date captureDate, boolean noExif) {
        this.originalValue = originalValue;
        this.mNeedsChange = needsChange;
        this.newValue = newValue;
        this.result = result;
        this.color = color;
        this.mFile = file;
        this.lastModified = lastModified;
        this.captureDate = captureDate;
        this.noExif = noExif;
    }

    public String originalValue;
    public boolean mNeedsChange;
    public String newValue;
    public String result;
    public int color;
    public MediaItem mFile;
    Date lastModified;
    Date captureDate;
    public boolean noExif;

    // Items with the same date are ordered by file name
    @Override
    public int compareTo(PreviewParseBatchItem other) {
        if (orderBy == OrderBy.Date) {
            // The reference check lets two null dates, or one shared Date object, count as equal
            // and fall through to the name comparison.
            if (lastModified == other.lastModified || lastModified.getTime() == other.lastModified.getTime())
                return NaturalOrderComparator.s_compare(mFile.getName(), other.mFile.getName());
            else
                return Long.compare(lastModified.getTime(), other.lastModified.getTime());
        } else if (orderBy == OrderBy.Exif) {
            if (captureDate == other.captureDate || captureDate.getTime() == other.captureDate.getTime())
                return NaturalOrderComparator.s_compare(mFile.getName(), other.mFile.getName());
            else
                return Long.compare(captureDate.getTime(), other.captureDate.getTime());
        } else if (orderBy == OrderBy.NoExif) {
            // Negating the flags puts items whose noExif is true first: for a with true and b with
            // false this is compare(false, true), giving -1. Equal flags return 0, with no name
            // tie-break.
            return Boolean.compare(!noExif, !other.noExif);
        } else
            return NaturalOrderComparator.s_compare(mFile.getName(), other.mFile.getName());
    }

    public void orderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }
}
