/*
 * Pairs a media item with its old and new names, an optional tag, and its file and EXIF dates, and
 * sorts such entries by this instance's sort field. The field defaults to Exif. compareTo hands
 * off to compareByMode, and only the receiver's field is read. Unlike DateCheckResult, no
 * exception is caught during comparison.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

public class DateSortItem implements Serializable, Comparable {

    public enum SortField {
        Alphabetically,
        Date,
        Exif,

    }

    private SortField sortMode = SortField.Exif;
    public MediaItem file;
    public String oldName;
    public String newName;
    public String tag;
    public Boolean ignored = null;
    public Date fileDate;
    public Date exifDate;

    public DateSortItem(String oldName, String newName, MediaItem file, Date fileDate, Date exifDate) {
        // Same as the full constructor with a null tag.
        this(oldName, newName, file, fileDate, exifDate, null);
    }

    public DateSortItem(String oldName, String newName, MediaItem file, Date fileDate, Date exifDate, String tag) {

        this.oldName = oldName;
        this.newName = newName;
        this.file = file;
        this.tag = tag;
        this.fileDate = fileDate;
        this.exifDate = exifDate;
    }

    /**
     * In Date and Exif modes, two identical references, including two nulls, are ordered by name.
     * Any other pair is compared by timestamp. A date that is null on only one side reaches
     * getTime and throws NullPointerException to the caller. Alphabetically mode goes straight to
     * name order.
     */
    public int compareByMode(DateSortItem another) {

        if (sortMode == SortField.Date) {
            if (fileDate == another.fileDate) {
                return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
            }
            return Long.compare(fileDate.getTime(), another.fileDate.getTime());
        }
        if (sortMode == SortField.Exif) {
            if (exifDate == another.exifDate) {
                return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
            }
            return Long.compare(exifDate.getTime(), another.exifDate.getTime());
        }

        return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
    }

    public void setSortMode(SortField sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compareTo(Object another) {
        return compareByMode((DateSortItem) another);

    }
}
