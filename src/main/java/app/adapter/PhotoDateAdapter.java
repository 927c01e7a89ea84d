/*
 * Lists media items from date-check results in a RecyclerView, with month header rows between
 * them, and shows how each item's date would change. entries is a sorted copy of the input: newest
 * first by the recorded file date, or, when grouped, by the effective date, which is the
 * name-derived date if present and the file date otherwise. rows is rebuilt from entries as header
 * and item rows. Both getItemViewType and onBindViewHolder read rows, so rows has to be rebuilt
 * before any notify call. Tapping an item opens a dialog with the before and after dates and
 * whether they differ.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import app.model.DateCheckResult;

import eu.ralvavik.lansavik.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<DateCheckResult> original;
    private final List<DateCheckResult> entries;
    private List<Row> rows;
    private final Context context;
    private final SimpleDateFormat dateFormat;
    private boolean grouped = false;

    /**
     * One adapter position. A header row has a title and no entry; an item row has an entry and no
     * title.
     */
    private static class Row {
        final int type;
        final String title;
        final DateCheckResult entry;

        private Row(int type, String title, DateCheckResult entry) {
            this.type = type;
            this.title = title;
            this.entry = entry;
        }

        static Row headerRow(String title) {
            return new Row(TYPE_HEADER, title, null);
        }

        static Row itemRow(DateCheckResult entry) {
            return new Row(TYPE_ITEM, null, entry);
        }
    }

    public PhotoDateAdapter(Context context, List<DateCheckResult> entries) {
        this.context = context;
        this.original = new ArrayList<>(entries);
        this.entries = new ArrayList<>(entries);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sortByOriginalDate();
        this.rows = buildRows(false);
    }

    /**
     * Walks entries in their current order and adds a header each time the chosen date's month
     * text differs from the previous header. Dates in March, March and February give: March, item,
     * item, February, item. Undated entries add no header and leave lastMonth unchanged, so they
     * sit under the previous header. Since only the last header is compared, entries must already
     * be sorted by the same date for each month to appear once.
     */
    private List<Row> buildRows(boolean useEffectiveDate) {
        List<Row> result = new ArrayList<>();
        String lastMonth = null;
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        for (DateCheckResult dr : entries) {
            // useEffectiveDate chooses which date groups the rows, matching the sort applied just
            // before.
            Date d = useEffectiveDate ? effectiveDate(dr) : dr.fileDate;
            if (d != null) {
                String month = monthFormat.format(d);
                if (!month.equals(lastMonth)) {
                    result.add(Row.headerRow(month));
                    lastMonth = month;
                }
            }
            result.add(Row.itemRow(dr));
        }
        return result;
    }

    private Date effectiveDate(DateCheckResult dr) {
        return dr.filenameDate != null ? dr.filenameDate : dr.fileDate;
    }

    private boolean hasDateChange(DateCheckResult dr) {
        Date before = dr.fileDate;
        Date after = effectiveDate(dr);
        if (before != null && after != null) {
            // Dates less than one second apart count as unchanged: 12:00:00.200 and 12:00:01.000
            // differ by 800 ms, so there is no change.
            return Math.abs(before.getTime() - after.getTime()) > 1000;
        }
        // Reached only when fileDate is null, since after then falls back to fileDate. A
        // name-derived date alone then counts as a change.
        return dr.filenameDate != null;
    }

    private void onRowClick(final DateCheckResult dr, View v) {
        showDateDialog(dr);
    }

    /**
     * Sorts newest first by effective date, and places entries with no date after every dated one.
     */
    private int compareByDate(DateCheckResult a, DateCheckResult b) {
        Date da = effectiveDate(a);
        Date db = effectiveDate(b);
        if (da == null && db == null) return 0;
        if (da == null) return 1;
        if (db == null) return -1;
        return db.compareTo(da);
    }

    private void showDateDialog(final DateCheckResult dr) {
        Date before = dr.fileDate;
        Date after = effectiveDate(dr);
        boolean changed = hasDateChange(dr);
        // A missing date shows as a single dash mark. The last line states whether the date will
        // change, using the same one-second rule.
        String message = context.getString(R.string.before_after_before) + ": " + (before != null ? dateFormat.format(before) : "\u2014")
                + "\n" + context.getString(R.string.before_after_after) + ": " + (after != null ? dateFormat.format(after) : "\u2014")
                + "\n\n" + context.getString(changed ? R.string.before_after_will_change : R.string.before_after_no_change);
        new MaterialAlertDialogBuilder(context)
                .setTitle(dr.file.getName())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void sortByEffectiveDate() {
        Collections.sort(entries, (a, b) -> compareByDate(a, b));
    }

    /**
     * Same ordering as compareByDate, but on the recorded file date alone.
     */
    private void sortByOriginalDate() {
        Collections.sort(entries, (a, b) -> {
            Date da = a.fileDate;
            Date db = b.fileDate;
            if (da == null && db == null) return 0;
            if (da == null) return 1;
            if (db == null) return -1;
            return db.compareTo(da);
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Header rows have no image, so only thumbnail holders clear their Glide request; this
        // stops a late load from landing in a reused view. Exceptions from clear are swallowed.
        if (holder instanceof ThumbnailHolder) {
            try {
                Glide.with(context).clear(((ThumbnailHolder) holder).thumbnail);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public boolean isHeader(int position) {
        // Returns false for any out-of-range position instead of throwing.
        return position >= 0 && position < rows.size() && rows.get(position).type == TYPE_HEADER;
    }

    /**
     * Sorts entries, then rebuilds rows with the same date choice, then redraws everything.
     * Rebuilding before sorting would produce headers that follow the old order.
     */
    public void setGrouped(boolean value) {
        this.grouped = value;
        if (value) {
            sortByEffectiveDate();
        } else {
            sortByOriginalDate();
        }
        rows = buildRows(value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are reported as item rows.
        return position >= 0 && position < rows.size() ? rows.get(position).type : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.type == TYPE_HEADER) {
            ((HeaderHolder) holder).headerText.setText(row.title);
            return;
        }

        ThumbnailHolder h = (ThumbnailHolder) holder;
        DateCheckResult dr = row.entry;
        Uri uri = dr.file.getUri();
        if (uri != null) {
            // The thumbnail is loaded at 200 by 200 pixels and center-cropped. The photo-library
            // icon shows while loading, on error, and when the item has no URI.
            Glide.with(context)
                    .load(uri)
                    .override(200, 200)
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_library)
                    .error(R.drawable.ic_photo_library)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(h.thumbnail);
        } else {
            h.thumbnail.setImageResource(R.drawable.ic_photo_library);
        }
        // The listener is set on every bind so it captures the entry now in this row.
        h.itemView.setOnClickListener(v -> onRowClick(dr, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_gallery_group_header, parent, false));
        }
        return new ThumbnailHolder(inflater.inflate(R.layout.item_before_after, parent, false));
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView headerText;

        HeaderHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
        }
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ShapeableImageView thumbnail;

        ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
