/*
 * Holds one row of a date-edit preview (original and new value, an optional result text, the media
 * item, and its last-modified and capture dates) and orders rows by name, last-modified time or
 * capture date. As with the batch item, the mode is read only from the receiver, so all items need
 * the same orderBy(...) call before sorting. Ties fall back to natural-order name comparison.
 */
package eu.ralvavik.lansavik.models;

import app.model.MediaItem;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

import java.io.Serializable;
import java.util.Date;

public class PreviewEditDateBatchItem implements Serializable, Comparable<PreviewEditDateBatchItem> {

    public enum OrderBy {
        Alphabetically,
        Date,
        Exif,
    }
    private OrderBy orderBy = OrderBy.Exif;
    public String newValue;
    public String originalValue;
    public String result;
    public MediaItem mFile;
    Date lastModified;
    Date captureDate;


    public PreviewEditDateBatchItem(String oldValue, String newValue, MediaItem documentFile, Date lastModified, Date captureDate) {
        // Passes null as the result text.
        this(oldValue, newValue, documentFile, lastModified, captureDate, null);
    }

    public PreviewEditDateBatchItem(String oldValue, String newValue, MediaItem documentFile, Date lastModified, Date captureDate, String result) {
        this.originalValue = oldValue;
        this.newValue = newValue;
        this.mFile = documentFile;
        this.result = result;
        this.lastModified = lastModified;
        this.captureDate = captureDate;
    }

    @Override
    public int compareTo(PreviewEditDateBatchItem rhs) {
        if (orderBy == OrderBy.Date) {
            // Reference equality: only the same Date object, or both null, reaches the name
            // tiebreak. Otherwise both dates must be non-null for getTime.
            if (this.lastModified == rhs.lastModified) {
                return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
            }
            return Long.compare(this.lastModified.getTime(), rhs.lastModified.getTime());
        } else if (orderBy == OrderBy.Exif) {
            if (this.captureDate == rhs.captureDate) {
                return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
            }
            // A missing capture date sorts after any present one. For example, this null and the
            // other set gives compare(true, false) = 1.
            if (this.captureDate == null || rhs.captureDate == null) {
                return Boolean.compare(this.captureDate == null, rhs.captureDate == null);
            }
            return Long.compare(this.captureDate.getTime(), rhs.captureDate.getTime());
        } else {
            return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
        }
    }

    public void orderBy(OrderBy order) {
        this.orderBy = order;
    }
}
