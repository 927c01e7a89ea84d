/*
 * Shows a list of media files with thumbnails and their current and new date values, and lets the
 * user set a new date for each file, which is then written into the file's metadata. The
 * constructor wraps each DateSortItem in a Pair with its starting index and hands the list to
 * DragItemAdapter, and bindItem fills each row from that list. The edit button opens
 * showDatePicker, which uses either a typed-text dialog or a date picker followed by a time
 * picker. Either path calls writeDateAsync, which runs writeMetadataThenRefresh on a background
 * thread; that method posts applyResult back to the main thread to update the item, the file
 * timestamp, the row and the media store. The mode field changes behaviour: 0 hides the new value
 * and allows the time-only preference, and 4 shows the drag handle.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.woxthebox.draglistview.DragItemAdapter;

import eu.ralvavik.lansavik.R;

import app.model.DateSortItem;
import app.model.MediaItem;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ExifHelper;
import app.util.ExifToolUtils;
import app.util.FileLogger;
import app.util.MediaFileTypes;
import app.util.MediaScanUtils;
import app.util.Navigation;
import app.util.Prefs;
import app.util.ThemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditDateAdapter extends DragItemAdapter {

    /**
     * Only the values 0 and 4 are checked: 0 hides the "after" row and enables the time-only
     * preference, and 4 makes the drag handle visible.
     */
    int mode;

    Activity activity;
    /**
     * Refreshed from getItemList in buildItems; each element is a Pair of the item's starting
     * index and its DateSortItem.
     */
    public List items = new ArrayList<>();
    Resources resources;

    int greenColor;
    int redColor;
    /**
     * Pixel size of 54dp, used both for the thumbnail's layout width and height and for the Glide
     * decode size.
     */
    int thumbSize;
    /**
     * Passed to every metadata writer and also used to log failed video writes.
     */
    FileLogger callback;
    /**
     * When non-null and a row has a new value, the row is shown as a finished change: the title
     * becomes the old-value label and the edit button is hidden.
     */
    Date originalDate;
    /**
     * The parent fragment manager of this fragment hosts the date and time picker dialogs.
     */
    Fragment fragmentManager;

    public EditDateAdapter(int mode, Fragment fragment, Context context, ArrayList sortedList, FileLogger callback, Date originalDate) {
        // The fragment must be attached, since its activity supplies resources, preferences,
        // dialogs and Glide's context.
        this.activity = (Activity) fragment.getActivity();
        this.mode = mode;
        this.fragmentManager = fragment;
        this.callback = callback;
        resources = this.activity.getResources();
        greenColor = ContextCompat.getColor(context, R.color.green);
        redColor = ContextCompat.getColor(context, R.color.red);

        buildItems(sortedList);
        thumbSize = (int) DensityUtils.dpToPixels(54, context);

        this.originalDate = originalDate;
    }

    /**
     * Pairs each item with its index in sortedList, and getUniqueItemId returns that index. For a
     * list a, b, c the pairs are (0,a), (1,b), (2,c); dragging c to the top keeps its id 2, giving
     * ids 2, 0, 1.
     */
    private void buildItems(ArrayList sortedList) {
        ArrayList pairs = new ArrayList();
        for (int i = 0; i < sortedList.size(); i++) {
            pairs.add(new Pair(i, (DateSortItem) sortedList.get(i)));
        }
        setItemList(pairs);
        items = getItemList();
    }

    // The stable id of an item is its original position in the list
    @Override
    public long getUniqueItemId(int position) {
        // The casts rely on every list element being a Pair with an Integer first, as buildItems
        // creates.
        return ((Integer) ((Pair) mItemList.get(position)).first).intValue();
    }

    /**
     * Calls the DragItemAdapter bind first, then sizes and loads the thumbnail, sets texts and
     * click listeners, and decides which value rows are visible for this item.
     */
    public void bindItem(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DateSortItem item = (DateSortItem) ((Pair) mItemList.get(position)).second;
        // The thumbnail is forced to a square of thumbSize on every bind.
        ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
        layoutParams.width = layoutParams.height = thumbSize;
        holder.thumbnail.setLayoutParams(layoutParams);
        // Any exception raised while starting the thumbnail load is caught, so the rest of the row
        // still binds.
        try {
            Glide.with(activity)
                    .load(item.file.getUri())
                    .apply(new RequestOptions().override(thumbSize, thumbSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop()
                    .into(holder.thumbnail);
        } catch (Exception e) {

        }
        // The result row appears only after a tag exists; applyResult sets the tag once a date has
        // been written.
        holder.resultLayout.setVisibility(item.tag == null ? View.GONE : View.VISIBLE);
        holder.resultText.setText(item.tag);
        holder.fileName.setText(item.file.getName());
        // The holder is passed along so that applyResult can later find the row's current
        // position.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(holder, item);
            }
        });
        // The thumbnail, the file name and the value and title views all open the same file
        // preview.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });
        holder.fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });
        holder.currentValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });
        holder.currentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });
        holder.afterValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });
        holder.afterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openFilePreview(activity, item.file);
            }
        });

        // A non-null ignored flag means the item already has a final result: red text when true,
        // green when false. The row shrinks to just that text, with no editing, and the early
        // return skips the setup below.
        if (item.ignored != null) {
            holder.resultText.setTextColor(activity.getColor(item.ignored ? R.color.red : R.color.green));
            holder.currentValue.setVisibility(View.GONE);
            holder.currentTitle.setVisibility(View.GONE);
            holder.afterValue.setVisibility(View.GONE);
            holder.afterTitle.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            return;
        }

        // Rows are recycled, so the edit button and title are reset here because an earlier
        // ignored row may have hidden or changed them.
        holder.editButton.setVisibility(View.VISIBLE);
        holder.currentTitle.setText(R.string.belrizo_current);
        // The current row is hidden when oldName is null or empty.
        if (TextUtils.isEmpty(item.oldName)) {
            holder.currentValue.setVisibility(View.GONE);
            holder.currentTitle.setVisibility(View.GONE);
        } else {
            holder.currentValue.setVisibility(View.VISIBLE);
            holder.currentTitle.setVisibility(View.VISIBLE);
            holder.currentValue.setText(item.oldName);
        }

        // Mode 0 never shows the "after" row, whatever newName holds.
        if (TextUtils.isEmpty(item.newName) || mode == 0) {
            holder.afterValue.setVisibility(View.GONE);
            holder.afterTitle.setVisibility(View.GONE);
        } else {
            holder.afterTitle.setVisibility(View.VISIBLE);
            holder.afterValue.setVisibility(View.VISIBLE);
            holder.afterValue.setText(item.newName);
            if (originalDate != null) {
                holder.currentTitle.setText(activity.getString(R.string.old_value));
                holder.editButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The calendar starts at the current time, or at the file's last-modified time in time-only
     * mode. It is then filled either from typed text or from the pickers, and passed to
     * writeDateAsync.
     */
    private void showDatePicker(ViewHolder holder, DateSortItem item) {
        MediaItem media = item.file;
        Date modified = new Date(media.lastModified());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Time-only editing is possible only in mode 0, and only when the preference is set.
        final boolean timeOnly = mode == 0 && Prefs.getPrefs(activity)
                .getBoolean("edit_dates_time_only", false);
        if (timeOnly) {
            calendar.setTime(modified);
        }

        // Pattern for typed input and prefill: four-digit year, month, day separated by dots, then
        // a 24-hour time with seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        if (Prefs.getPrefs(activity).getBoolean("date_as_text", false)) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent because the dialog provides the container.
            View view = layoutInflater.inflate(R.layout.enter_date, null);
            TextInputEditText input = view.findViewById(R.id.datetime);
            final AlertDialog d = new MaterialAlertDialogBuilder(activity)
                    .setTitle(timeOnly ? R.string.settime : R.string.setdate)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                // In time-only mode the typed time is prefixed with the file's own
                                // year, month and day. Calendar months start at zero, so one is
                                // added and the month is zero-padded, for example month index 2
                                // becomes "03". Otherwise the whole typed string is parsed.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        Date d;
                                        if (timeOnly) {
                                            // Only the time is entered; the date comes from the file
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(modified);

                                            String str = String.format("%1$d.%2$s.%3$d %4$s",
                                                    cal.get(Calendar.YEAR),
                                                    String.format("%02d",
                                                            (cal.get(Calendar.MONTH) + 1)),
                                                    cal.get(Calendar.DAY_OF_MONTH), input.getText().toString());
                                            d = dateFormat.parse(str);
                                            calendar.setTime(d);
                                        } else {
                                            d = dateFormat.parse(input.getText().toString());
                                            calendar.setTime(d);
                                        }
                                        writeDateAsync(calendar, media, item, holder);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    )
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // The dialog is shown before the text is prefilled and the watcher is attached:
            // getButton returns the positive button only after the dialog is shown, and adding the
            // watcher after setText keeps the prefill from triggering validation.
            d.show();

            // The prefill is the file's modified time, showing only the time part in time-only
            // mode.
            if (timeOnly) {
                input.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(modified));
            } else {
                input.setText(dateFormat.format(modified));
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The OK button stays enabled only while the text parses. In time-only mode
                    // the text is checked after being prefixed with date fields taken from the
                    // file's modified time.
                    if (timeOnly) {
                        try {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(modified);
                            String str = String.format("%1$d.%2$d.%3$d %4$s",
                                    cal.get(Calendar.YEAR),
                                    cal.get(Calendar.MONTH),
                                    cal.get(Calendar.DAY_OF_MONTH), editable.toString());
                            dateFormat.parse(str);
                            d.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        } catch (Exception e) {
                            input.setError(activity.getString(R.string.invalid_time) + "."
                                    + activity.getString(R.string.required_time_format));
                            d.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                        return;
                    }
                    try {
                        Date date = dateFormat.parse(editable.toString());
                        d.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    } catch (ParseException e) {
                        input.setError(activity.getString(R.string.invalid_date) + "."
                                + activity.getString(R.string.required_format));
                        d.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            });
            // Returns so that the date and time pickers below are not shown.
            return;
        }
        // Both pickers start at the calendar's values. Their listeners are attached after creation
        // so that each one can refer to the other picker.
        DatePickerDialog dp = DatePickerDialog.newInstance(
                null,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        TimePickerDialog tp = TimePickerDialog.newInstance(
                null,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(activity)
        );

        tp.setAccentColor(ContextCompat.getColor(activity, R.color.colorAccent));
        tp.setThemeDark(ThemeUtils.isNightMode(activity));
        // Seconds are enabled so that onTimeSet receives a seconds value that can be stored.
        tp.enableSeconds(true);

        dp.setAccentColor(ContextCompat.getColor(activity, R.color.colorAccent));
        dp.setThemeDark(ThemeUtils.isNightMode(activity));
        // Picking a date only updates the calendar and then opens the time picker; the write waits
        // until a time is set.
        dp.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                try {
                    // Any exception from showing the picker is reported with a toast instead of
                    // propagating.
                    tp.show(fragmentManager.getParentFragmentManager(), null);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tp.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hours, int minutes, int seconds) {
                // Completes the calendar. In time-only mode the date fields keep the file's
                // modified date.
                calendar.set(Calendar.HOUR_OF_DAY, hours);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);

                writeDateAsync(calendar, media, item, holder);
            }
        });

        // Time-only mode skips the date picker and goes straight to the time picker.
        if (timeOnly) {
            try {
                tp.show(fragmentManager.getParentFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                dp.show(fragmentManager.getParentFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats the chosen time with DateUtils.formatExif for display, then checks the file name for
     * image or video type. The write runs on a new single-thread executor, and a main-looper
     * Handler carries the result back to the UI.
     */
    private void writeDateAsync(Calendar calendar, MediaItem media, DateSortItem item, ViewHolder holder) {
        final String newDate = DateUtils.formatExif(calendar.getTime());
        final boolean isImage = MediaFileTypes.isImageFile(media.getName());
        final boolean isVideo = MediaFileTypes.isVideoFile(media.getName());
        media.getName();
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            writeMetadataThenRefresh(isImage, media, calendar, isVideo, handler, item, newDate, holder, executor);
        });
    }

    /**
     * Runs on the executor thread. Images go through ExifHelper, and ExifToolUtils.setAllDates is
     * tried if that throws. Videos use setCreateAndModifyDates, and a false result or an exception
     * is logged. Other file types get no metadata write but still reach applyResult.
     */
    private void writeMetadataThenRefresh(boolean isImage, MediaItem media, Calendar calendar, boolean isVideo, Handler handler, DateSortItem item, String newDate, ViewHolder holder, ExecutorService executor) {
        if (isImage) {
            try {
                ExifHelper.writeDateToFile(activity, media, calendar.getTime(), callback);
            } catch (Exception e) {
                try {
                    // Fall back to ExifToolUtils if the first writer fails
                    ExifToolUtils.setAllDates(activity, media, calendar.getTime(), callback);
                } catch (Exception x) {
                }
            }
        } else {
            try {
                if (isVideo) {
                    boolean result = ExifToolUtils.setCreateAndModifyDates(activity, media,
                            calendar.getTime(), callback);

                    if (!result) {
                        callback.log("Failed to set metadata for video");
                    }
                }
            } catch (Exception e) {
                callback.log("Failed to set metadata for video");
            }
        }
        // Row and adapter updates must run on the main thread, so applyResult is posted there.
        handler.post(() -> {
            applyResult(media, calendar, item, newDate, holder, isImage);
        });

        // No further tasks are submitted, so shutting down lets the executor's thread finish once
        // this task ends.
        executor.shutdown();
    }

    private void applyResult(MediaItem media, Calendar calendar, DateSortItem item, String newDate,
                             ViewHolder holder, boolean isImage) {
        // With edit_exif_only set, the file's filesystem timestamp stays unchanged and only the
        // metadata holds the new date.
        if (!Prefs.getPrefs(activity).getBoolean("edit_exif_only", false)) {
            media.setLastModified(calendar.getTime().getTime());
        }
        // newName and tag feed the "after" row and the result text on the next bind.
        item.newName = newDate;
        item.tag = activity.getString(R.string.date_manually_set) + " " + newDate;
        // The position is read now because the row may have moved by dragging since the picker
        // opened; -1 means the holder is not bound, so no row is refreshed.
        int idx = holder.getBindingAdapterPosition();
        if (idx != -1) {
            notifyItemChanged(idx);
        }
        // Passes media.lastModified(), which is the chosen time unless edit_exif_only kept the old
        // timestamp.
        MediaScanUtils.updateMediaDate(activity, media.getPath2(), isImage,
                media.lastModified(), true);
    }

    /**
     * Looks up each row's views once; R.id.handle is given to DragItemAdapter as the drag handle
     * view.
     */
    public class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView fileName;
        TextView resultText;
        TextView currentValue;
        TextView afterValue;
        TextView currentTitle;
        TextView afterTitle;
        ImageView thumbnail;
        ImageButton editButton;
        View resultLayout;

        ViewHolder(View itemView) {
            super(itemView, R.id.handle, false);
            fileName = itemView.findViewById(R.id.filename);
            resultText = itemView.findViewById(R.id.result);
            currentValue = itemView.findViewById(R.id.current);
            afterValue = itemView.findViewById(R.id.after);
            currentTitle = itemView.findViewById(R.id.current_title);
            afterTitle = itemView.findViewById(R.id.after_title);
            thumbnail = itemView.findViewById(R.id.image);
            editButton = itemView.findViewById(R.id.edit_date);
            resultLayout = itemView.findViewById(R.id.resultLayout);

            // The handle is shown only in mode 4, and hidden in every other mode.
            itemView.findViewById(R.id.handle)
                    .setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout parameters, but not attached to it, as
        // RecyclerView requires.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_list_item_edit_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }
}
