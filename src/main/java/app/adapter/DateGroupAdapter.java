/*
 * Shows media items in a RecyclerView as thumbnails with month header rows between them, in one of
 * two orders. The constructor keeps two copies of the input: one in reversed order, grouped by the
 * value from getExifDate read as seconds, and one sorted newest first by getMediaDate read as
 * milliseconds. setSorted picks which copy buildRows flattens into the row list that backs the
 * adapter. View type 0 is a header and 1 a thumbnail, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all depend on that split. Tapping a thumbnail opens a dialog showing both
 * dates.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import eu.ralvavik.lansavik.R;

import app.model.FileItem;
import app.model.MediaItem;
import app.util.FileLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Groups gallery items with month header rows (virtualized via RecyclerView).
 */
public class DateGroupAdapter extends RecyclerView.Adapter {

    /**
     * One entry of the flattened list: a header row carries only its label and a file row carries
     * only its item.
     */
    private static class Row {
        final int viewType;
        final String label;
        final MediaItem file;

        private Row(int viewType, String label, MediaItem file) {
            this.viewType = viewType;
            this.label = label;
            this.file = file;
        }

        static Row headerRow(String label) {
            return new Row(0, label, null);
        }

        static Row fileRow(MediaItem file) {
            return new Row(1, null, file);
        }
    }

    private final Context context;
    private final SimpleDateFormat dateFormat;
    private final List<MediaItem> reversedItems;
    private final List<MediaItem> sortedItems;
    private List rows;
    private boolean sorted = false;

    public DateGroupAdapter(Context context, List items) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Same items in reverse input order, used for the default grouping.
        reversedItems = new ArrayList(items);
        Collections.reverse(reversedItems);
        // Collections.sort is stable, so items with equal or missing (0) media dates keep their
        // input order, and the missing ones end up last.
        sortedItems = new ArrayList(items);
        Collections.sort(sortedItems, this::compareByDateTaken);
        // The first list shown is the reversed one, grouped by the getDateAdded value.
        rows = buildRows(reversedItems, false);
    }

    /**
     * Walks the items in the given order and adds a header whenever the month label differs from
     * the previous dated item's label; since only consecutive items are compared, a list that is
     * not in date order can repeat a month. An item with no date gets no header and does not reset
     * lastMonth, so it joins the current group: items in January, January, undated, February give
     * header, file, file, file, header, file.
     */
    private List buildRows(List<MediaItem> items, boolean byDateTaken) {
        List list = new ArrayList();
        // Label is the full month name and four-digit year in the default locale.
        SimpleDateFormat groupFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String lastMonth = null;

        for (MediaItem item : items) {
            long time;
            if (byDateTaken) {
                time = getDateTaken(item);
            } else {
                long timestamp = getDateAdded(item);
                // getDateAdded is in seconds, so it is scaled to milliseconds for Date:
                // 1,700,000,000 becomes 1,700,000,000,000; zero or negative values count as no
                // date.
                time = timestamp > 0 ? timestamp * 1000 : 0;
            }
            if (time > 0) {
                String month = groupFormat.format(new Date(time));
                if (!month.equals(lastMonth)) {
                    list.add(Row.headerRow(month));
                    lastMonth = month;
                }
            }
            list.add(Row.fileRow(item));
        }

        return list;
    }

    /**
     * Only FileItem has this value; any other MediaItem yields 0, which callers treat as missing.
     */
    private long getDateAdded(MediaItem item) {
        if (item instanceof FileItem) {
            return ((FileItem) item).getExifDate();
        }
        return 0;
    }

    /**
     * Returns milliseconds, or 0 when the item is not a FileItem or its media date is not
     * positive.
     */
    private long getDateTaken(MediaItem item) {
        if (item instanceof FileItem) {
            long mediaDate = ((FileItem) item).getMediaDate();
            if (mediaDate > 0) {
                return mediaDate;
            }
        }
        return 0;
    }

    /**
     * Arguments are swapped so the larger timestamp sorts first, giving newest first.
     */
    private int compareByDateTaken(MediaItem file1, MediaItem file2) {
        return Long.compare(getDateTaken(file2), getDateTaken(file1));
    }

    private void onItemClick(MediaItem file, View view) {
        showDetailsDialog(file);
    }

    /**
     * The added value is multiplied by 1000 and the taken value used as is, matching the units
     * that buildRows assumes; a missing date shows as an em dash.
     */
    private void showDetailsDialog(MediaItem file2) {
        FileLogger.writeDebugLog("[FileIO] showDetailsDialog");
        FileLogger.writeDebugLog("[FileIO] file: " + file2.getPath2());
        String filename = file2.getName();
        long dateAdded = getDateAdded(file2);
        String dateAddedStr = dateAdded > 0
                ? dateFormat.format(new Date(dateAdded * 1000))
                : "\u2014";
        FileLogger.writeDebugLog("[FileIO] getDateTaken");
        long dateTaken = getDateTaken(file2);
        FileLogger.writeDebugLog("[FileIO] getDateTaken: " + dateTaken);
        String dateTakenStr = dateTaken > 0 ? dateFormat.format(new Date(dateTaken)) : "\u2014";
        FileLogger.writeDebugLog("[FileIO] dateTakenStr: " + dateTakenStr);
        String message = context.getString(R.string.before_after_before)
                + " (Date Added):\n" + dateAddedStr + "\n\n"
                + context.getString(R.string.before_after_after) + " (Date Taken):\n"
                + dateTakenStr;
        FileLogger.writeDebugLog("[FileIO] message: " + message);
        new MaterialAlertDialogBuilder(context).setTitle(filename).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any Glide load bound to the recycled thumbnail so it cannot complete into a view
        // now showing another item; exceptions from clear are ignored.
        if (holder instanceof ThumbHolder) {
            try {
                Glide.with(context).clear(((ThumbHolder) holder).thumbnail);
            } catch (Exception unused) {
            }
        }
    }

    public boolean isHeader(int position) {
        // Out-of-range positions return false instead of throwing.
        return position >= 0 && position < rows.size() && ((Row) rows.get(position)).viewType == 0;
    }

    public void setSorted(boolean useDateTaken) {
        sorted = useDateTaken;
        // The whole list is replaced, so a full notifyDataSetChanged is used instead of item-level
        // notifications.
        rows = buildRows(useDateTaken ? sortedItems : reversedItems, useDateTaken);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report the thumbnail type.
        if (position < 0 || position >= rows.size()) {
            return 1;
        }
        return ((Row) rows.get(position)).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on the holder having been created for this row's view type.
        Row row = (Row) rows.get(position);
        if (row.viewType == 0) {
            ((HeaderHolder) holder).headerText.setText(row.label);
            return;
        }

        ThumbHolder thumbHolder = (ThumbHolder) holder;
        MediaItem file = row.file;
        Uri uri = file.getUri();
        if (uri != null) {
            // Loads a 200×200 center-cropped thumbnail; the icon shows while loading and on
            // failure, and DiskCacheStrategy.ALL keeps both the source and the resized result on
            // disk.
            RequestBuilder request = Glide.with(context).load(uri)
                    .override(200, 200)
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_library)
                    .error(R.drawable.ic_photo_library)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            request.into(thumbHolder.thumbnail);
        } else {
            // No URI means no Glide request, just the fallback icon.
            thumbHolder.thumbnail.setImageResource(R.drawable.ic_photo_library);
        }

        // The listener is set on every bind so it captures the item now at this position, not one
        // from an earlier binding.
        thumbHolder.itemView.setOnClickListener(v -> onItemClick(file, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_gallery_group_header, parent, false);
            return new HeaderHolder(view);
        }
        View view = inflater.inflate(R.layout.item_before_after, parent, false);
        return new ThumbHolder(view);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView headerText;

        HeaderHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
        }
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ShapeableImageView thumbnail;

        ThumbHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
