/*
 * Records the outcome of checking one media item's dates: its status, a selection flag, a proposed
 * new name, and the file, filename and EXIF dates. DateStatus ties each outcome to a message
 * string, an icon and a numeric code for display. compareTo hands off to compareByMode, which
 * picks the sort key from this instance's own sort mode. Only the receiver's mode is read, so
 * every item in a list needs the same mode set before sorting for the order to be consistent.
 */
package app.model;

import eu.ralvavik.lansavik.R;

import java.io.Serializable;
import java.util.Date;

import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

public class DateCheckResult implements Serializable, Comparable {

    /**
     * Each constant's code equals its position in the declaration, from Incorrect at 0 to
     * NoOcrTextFound at 16.
     */
    public enum DateStatus {
        Incorrect(R.string.wrong_date, R.drawable.error_icon, 0),
        NoExif(R.string.no_exif, R.drawable.warning_icon, 1),
        InvalidData(R.string.invalid_date, R.drawable.error, 2),
        DateInFuture(R.string.date_in_future, R.drawable.error, 3),
        FixCreateDate(R.string.create_date_title, R.drawable.info, 4),
        ForceProcessing(R.string.force_processing, R.drawable.info, 5),
        IgnoreTimeChange(R.string.ignore_time_change, R.drawable.info, 6),
        Skip(R.string.skipped, R.drawable.ic_close, 7),
        NoMatchFound(R.string.no_match, R.drawable.info, 8),
        ExcludedByFilter(R.string.excluded_by_filter, R.drawable.ic_close, 9),
        Correct(R.string.correct_date, R.drawable.check_icon, 10),
        Archive(R.string.archive_data, R.drawable.info, 11),
        NoTimezoneInfo(R.string.no_timezone_info, R.drawable.warning_icon, 12),
        TimezoneAlreadyCorrect(R.string.timezone_already_correct, R.drawable.check_icon, 13),
        TimezoneWillBeCorrectedFromDateTime(R.string.timezone_will_be_corrected_from_datetime, R.drawable.info, 14),
        TimezoneWillBeCorrectedFromGps(R.string.timezone_will_be_corrected_from_gps, R.drawable.info, 15),
        NoOcrTextFound(R.string.ocr_no_text_found, R.drawable.warning_icon, 16);
        private final int messageRes;
        private final int iconRes;
        private final int code;

        DateStatus(int messageRes, int iconRes, int code) {
            this.messageRes = messageRes;
            this.iconRes = iconRes;
            this.code = code;
        }
        public int getCode() {
            return code;
        }
        public int getIconRes() {
            return iconRes;
        }
        public int getMessageRes() {
            return messageRes;
        }
    }
    public enum SortMode {
        Alphabetically,
        Date,
        Exif,
        NoExif
    }

    /**
     * Defaults to Exif. Only the left-hand item's mode is consulted in a comparison.
     */
    private SortMode sortMode = SortMode.Exif;
    public DateStatus status;
    public MediaItem file;
    public boolean changed;
    public boolean selected;
    public String newName;
    public Date fileDate;
    public Date filenameDate;
    public Date exifDate;

    public DateCheckResult(MediaItem file, DateStatus status, boolean selected, String newName, Date fileDate, Date filenameDate, Date exifDate) {
        this.status = status;
        this.selected = selected;
        this.newName = newName;
        this.file = file;
        this.fileDate = fileDate;
        this.filenameDate = filenameDate;
        this.exifDate = exifDate;
    }

    /**
     * Date and Exif modes compare timestamps, with the file name as the tiebreak. NoExif mode
     * groups items by status alone. Alphabetically mode, and any exception thrown inside the
     * branches, falls through to natural name order.
     */
    public int compareByMode(DateCheckResult another) {
        try {
            if (sortMode == SortMode.Date) {
                // This is a reference comparison, so only two nulls or the same Date object reach
                // the name tiebreak. Two distinct Dates with equal times go on to Long.compare and
                // return 0, so they are not ordered by name.
                if (fileDate == another.fileDate) {
                    return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
                }
                // As in the Exif branch, a fileDate that is null on only one side sorts first.
                if (fileDate == null || another.fileDate == null) {
                    return fileDate == null ? -1 : 1;
                }
                return Long.compare(fileDate.getTime(), another.fileDate.getTime());
            }
            if (sortMode == SortMode.Exif) {
                if (exifDate == another.exifDate) {
                    return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
                }
                // A null date on only one side sorts before any non-null date.
                if (exifDate == null || another.exifDate == null) {
                    return exifDate == null ? -1 : 1;
                }
                return Long.compare(exifDate.getTime(), another.exifDate.getTime());
            }
            if (sortMode == SortMode.NoExif) {

                // Boolean.compare ranks false below true, so a NoExif item (false) sorts before
                // every other status. Two items on the same side return 0, with no name tiebreak.
                return Boolean.compare(status != DateStatus.NoExif, another.status != DateStatus.NoExif);

            }
        }catch (Exception ex)
        {
            // do nothing
        }
        // Reached in Alphabetically mode and after any exception caught above.
        return NaturalOrderComparator.s_compare(file.getName(), another.file.getName());
    }

    public void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a type check, so any object that is not a DateCheckResult
        // throws ClassCastException.
        return compareByMode((DateCheckResult) o);

    }
}
