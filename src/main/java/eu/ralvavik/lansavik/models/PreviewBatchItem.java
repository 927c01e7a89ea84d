/*
 * Holds one row of a batch preview (original and new value, whether a change is needed, a result
 * text, a colour, the media item, its two dates and flags) and orders rows by a mode stored in
 * each item. compareTo reads only the receiver's orderBy, so every item in a list needs the same
 * orderBy(...) call before sorting, or the ordering is inconsistent. Ties in the date modes, and
 * the Alphabetically mode, fall back to natural-order comparison of the media item names.
 */
package eu.ralvavik.lansavik.models;

import app.model.MediaItem;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

import java.io.Serializable;
import java.util.Date;

public class PreviewBatchItem implements Serializable, Comparable<PreviewBatchItem> {

    public enum OrderBy {
        Alphabetically,
        Date,
        Exif,
        NoExif,
    }
    /**
     * Set per item, not per list; an item that is never reconfigured sorts by capture date.
     */
    private OrderBy orderBy = OrderBy.Exif;
    public String newValue;
    public String originalValue;
    public boolean mNeedsChange;
    public String result;
    public int color;
    public MediaItem mFile;
    Date lastModified;
    public Date captureDate;
    public boolean noExif;
    public boolean excluded;

    public PreviewBatchItem(boolean needsChange, String oldValue, String newValue, int color, String result, MediaItem documentFile, Date lastModified, Date captureDate) {
        this(needsChange, oldValue, newValue, color, result, documentFile, lastModified, captureDate, false);
    }

    public PreviewBatchItem(boolean needsChange, String oldValue, String newValue, int color, String result, MediaItem documentFile, Date lastModified, Date captureDate, boolean noExif) {
        this.originalValue = oldValue;
        this.mNeedsChange = needsChange;
        this.newValue = newValue;
        this.result = result;
        this.color = color;
        this.mFile = documentFile;
        this.lastModified = lastModified;
        this.captureDate = captureDate;
        this.noExif = noExif;
    }

    @Override
    public int compareTo(PreviewBatchItem rhs) {
        if (orderBy == OrderBy.Date) {
            // This is a reference comparison, true only when both fields hold the same Date object
            // or both are null. Two separate Dates with the same time skip the name tiebreak and
            // compare as 0 below. Outside the both-null case, both dates must be non-null.
            if (this.lastModified == rhs.lastModified) {
                return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
            }
            return Long.compare(this.lastModified.getTime(), rhs.lastModified.getTime());
        } else if (orderBy == OrderBy.Exif) {
            if (this.captureDate == rhs.captureDate) {
                return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
            }
            // Boolean.compare puts false before true, so items with a capture date sort before
            // items without one. For example, this null and the other set gives compare(true,
            // false) = 1, so this item goes after.
            if (this.captureDate == null || rhs.captureDate == null) {
                return Boolean.compare(this.captureDate == null, rhs.captureDate == null);
            }
            return Long.compare(this.captureDate.getTime(), rhs.captureDate.getTime());
        } else if (orderBy == OrderBy.NoExif) {
            // Negating flips the order, so items with noExif true sort first. There is no name
            // tiebreak, so two items with the same flag return 0 and keep whatever order a stable
            // sort leaves them in.
            return Boolean.compare(!this.noExif, !rhs.noExif);
        } else {
            return NaturalOrderComparator.s_compare(this.mFile.getName(), rhs.mFile.getName());
        }
    }

    public void orderBy(OrderBy order) {
        this.orderBy = order;
    }
}
