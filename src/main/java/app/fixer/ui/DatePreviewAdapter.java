/*
 * Shows a draggable list of preview rows for media files, each with a thumbnail, the current and
 * new date values and a result line, and lets the user set one file's date by hand. The edit
 * button opens either a typed-text dialog or a date picker followed by a time picker, depending on
 * the "date_as_text" preference. Either way the chosen time reaches scheduleWrite. scheduleWrite
 * runs MetadataWriteRunnable on a new single-thread executor to write EXIF or video metadata, then
 * posts ManualDateRunnable to the main thread. ManualDateRunnable sets the file's modified time,
 * updates the PreviewItem's texts and rescans the file. PreviewItem objects are changed in place
 * and their row is redrawn with notifyItemChanged.
 */
package app.fixer.ui;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.woxthebox.draglistview.DragItemAdapter;

import eu.ralvavik.lansavik.R;

import app.dialog.RoundedAlertDialogBuilder;

import model.MediaFile;
import model.PreviewItem;

import util.DateFormatter;
import util.DisplayUtils;
import util.ExifToolWriter;
import util.ExifWriter;
import util.FileNameChecks;
import util.FileOpener;
import util.Logger;
import util.MediaScanner;
import util.PreferencesUtil;
import util.ThemeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rows are stored in the drag base class as pairs of (original index, PreviewItem).
 * getUniqueItemId and bindItem cast each stored entry back to that pair shape, so anything that
 * adds items must use it too.
 */
public class DatePreviewAdapter extends DragItemAdapter {

    /**
     * Numeric switch read in several places: 4 shows the drag handle. 0 hides the after value and
     * is the only mode in which the "edit_dates_time_only" preference applies.
     */
    int mode;
    Fragment fragmentManager;
    Activity activity;
    Resources resources;
    /**
     * Receives the failure messages from writeMetadata and is passed on to the EXIF writers.
     */
    Logger logger;
    int greenColor;
    int redColor;
    /**
     * Square thumbnail edge in pixels, converted from 54 dp. bindItem forces both the width and
     * height of the thumbnail view to it and asks Glide for an image of the same size.
     */
    int thumbSize;
    /**
     * Replaced in loadItems by whatever getItemList() returns after setItemList, so it refers to
     * the list of pairs rather than to the PreviewItem list passed in.
     */
    public List items = new ArrayList<>();
    /**
     * When not null, a row that shows an after value relabels its current value as the old one and
     * hides the edit button.
     */
    Date originalDate;

    public DatePreviewAdapter(int mode, Fragment fragmentManager, Context context, ArrayList<PreviewItem> items, Logger logger, Date date) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        this.mode = mode;
        this.fragmentManager = fragmentManager;
        this.logger = logger;
        resources = activity.getResources();
        greenColor = ContextCompat.getColor(context, R.color.green);
        redColor = ContextCompat.getColor(context, R.color.red);
        // Runs before thumbSize and originalDate are set. That order is harmless because loadItems
        // only stores the list and does not bind rows.
        loadItems(items);
        thumbSize = (int) DisplayUtils.dpToPx(54, context);
        originalDate = date;
    }

    public class PreviewViewHolder extends DragItemAdapter.ViewHolder {
        TextView fileName;
        TextView resultText;
        TextView currentText;
        TextView afterText;
        ImageView thumbnail;
        ImageButton editDateButton;
        View resultLayout;
        TextView currentTitle;
        TextView afterTitle;
        /**
         * The layout's own title text, captured once, so bindItem can put it back on a recycled
         * row that earlier showed the old_value label.
         */
        CharSequence currentTitleText;

        PreviewViewHolder(View view) {
            // Drag starts from the view with id R.id.handle; the false flag turns off dragging on
            // long press.
            super(view, R.id.handle, false);
            fileName = (TextView) view.findViewById(R.id.filename);
            resultText = (TextView) view.findViewById(R.id.result);
            currentText = (TextView) view.findViewById(R.id.current);
            afterText = (TextView) view.findViewById(R.id.after);
            currentTitle = (TextView) view.findViewById(R.id.current_title);
            currentTitleText = currentTitle.getText();
            afterTitle = (TextView) view.findViewById(R.id.after_title);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            editDateButton = (ImageButton) view.findViewById(R.id.edit_date);
            resultLayout = view.findViewById(R.id.resultLayout);
            // The handle exists in every row but is shown only in mode 4, so rows can be reordered
            // only in that mode.
            view.findViewById(R.id.handle)
                    .setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        }
    }

    private void loadItems(ArrayList<PreviewItem> items) {
        List<Pair<Integer, PreviewItem>> tmpItems = new ArrayList<>();
        // Each item is paired with its index in the incoming list. For [a, b, c] this gives (0,a),
        // (1,b), (2,c); after c is dragged to the top, position 0 still carries id 2.
        for (int i = 0; i < items.size(); i++) {
            tmpItems.add(new Pair<>(i, items.get(i)));
        }
        setItemList(tmpItems);
        // Set only after setItemList, so this field and the base class refer to the list just
        // handed over.
        this.items = getItemList();
    }


    @Override
    public long getUniqueItemId(int position) {
        // Returns the original index stored as the pair's first element by loadItems, so a row's
        // id stays the same when its position changes.
        return ((Pair<Integer, PreviewItem>) k.get(position)).first;
    }


    public void bindItem(final PreviewViewHolder holder, int position) {
        // Lets the drag base class do its own binding before this method sets the row's fields and
        // listeners.
        super.onBindViewHolder(holder, position);
        PreviewItem item = ((Pair<Integer, PreviewItem>) k.get(position)).second;
        // The thumbnail view's size is set in code on every bind rather than taken from the
        // layout, matching the size Glide is asked to load.
        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        params.width = thumbSize;
        params.height = thumbSize;
        holder.thumbnail.setLayoutParams(params);
        // Any exception while building the thumbnail request is swallowed, so a file that cannot
        // be loaded still gets its name, texts and listeners bound.
        try {
            Glide.with(activity)
                    .u(item.file.getUri())
                    .apply(new RequestOptions()
                            .override(thumbSize, thumbSize))
                    .diskCacheStrategy(DiskCacheStrategy.a)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.e)
                    .j0(true)
                    .priority(Priority.IMMEDIATE)
                    .j()
                    .l()
                    .e()
                    .into(holder.thumbnail);
        } catch (Exception ex) {
        }
        // The result block shows only when resultText is set; writeManualDate sets it after a
        // write completes.
        holder.resultLayout.setVisibility(item.resultText == null ? View.GONE : View.VISIBLE);
        holder.resultText.setText(item.resultText);

        holder.fileName.setText(item.file.getName());
        // The listener keeps this holder and item, so the dialog and the later write act on the
        // row that was tapped.
        holder.editDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(holder, item);
            }
        });

        // The thumbnail, the file name, and both value texts and their titles all open the file
        // with FileOpener; only the edit button and the handle do something else.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        holder.fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        holder.currentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        holder.currentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        holder.afterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        holder.afterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener.openFile(activity, item.file);
            }
        });

        // Any non-null isError (true or false) marks a finished row. The result is coloured red
        // for true and green for false, the value fields and edit button are hidden, and the
        // method returns before the title is restored or the after value is set.
        if (item.isError != null) {
            holder.resultText.setTextColor(activity.getColor(item.isError == true ? R.color.red : R.color.green));
            holder.currentText.setVisibility(View.GONE);
            holder.currentTitle.setVisibility(View.GONE);
            holder.afterText.setVisibility(View.GONE);
            holder.afterTitle.setVisibility(View.GONE);
            holder.editDateButton.setVisibility(View.GONE);
            return;
        } else if (TextUtils.isEmpty(item.currentText)) {
            holder.currentText.setVisibility(View.GONE);
            holder.currentTitle.setVisibility(View.GONE);
        } else {
            holder.currentText.setVisibility(View.VISIBLE);
            holder.currentTitle.setVisibility(View.VISIBLE);
            holder.currentText.setText(item.currentText);
        }
        // Reset on every bind because a recycled holder may have had the button hidden or the
        // title changed by an earlier row.
        holder.editDateButton.setVisibility(View.VISIBLE);
        holder.currentTitle.setText(holder.currentTitleText);
        // In mode 0 the after value is never shown, even when the item has one.
        if (TextUtils.isEmpty(item.afterText) || mode == 0) {
            holder.afterText.setVisibility(View.GONE);
            holder.afterTitle.setVisibility(View.GONE);
        } else {
            holder.afterTitle.setVisibility(View.VISIBLE);
            holder.afterText.setVisibility(View.VISIBLE);
            holder.afterText.setText(item.afterText);
            // When originalDate is set and there is an after value, the row is shown as already
            // changed: the title becomes old_value and editing is turned off.
            if (originalDate != null) {
                holder.currentTitle.setText(activity.getString(R.string.old_value));
                holder.editDateButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_list_item_edit_date, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((PreviewViewHolder) holder, position);
    }

    @SuppressLint("SimpleDateFormat")
    private void showDateDialog(PreviewViewHolder holder, PreviewItem item) {
        final MediaFile file = item.file;
        // The file's current modified time is used to prefill the text dialog and, in time-only
        // mode, to supply the date part.
        final Date lastModified = new Date(file.lastModified());
        Calendar calendar = Calendar.getInstance();
        // The picker defaults start at the current moment. Only time-only mode moves them to the
        // file's own time.
        calendar.setTime(new Date());
        // Both the prefill and the parsing of the typed text use this pattern, so user input must
        // match it exactly, for example "14:03:09" after the date part.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        boolean useDetailedDatePicker = PreferencesUtil.getPreferences(activity).getBoolean("date_as_text", false);
        // Time-only editing needs mode 0 and the "edit_dates_time_only" preference together; in
        // other modes the preference is ignored.
        boolean isTimeSelect = mode == 0 && PreferencesUtil.getPreferences(activity).getBoolean("edit_dates_time_only", false);
        if (isTimeSelect) {
            calendar.setTime(lastModified);
        }
        // Text path: the user types the value, and the OK button is enabled or disabled on every
        // edit by the watcher below.
        if (useDetailedDatePicker) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.enter_date, null);
            final TextInputEditText input = view.findViewById(R.id.datetime);
            final AlertDialog dialog = new RoundedAlertDialogBuilder(activity)
                    .setMessageResId(isTimeSelect ? R.string.settime : R.string.setdate)
                    .setView(view)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK handler: it parses the text, copies the result into the outer
                            // calendar, and hands that calendar to scheduleWrite.
                            try {
                                Date date;
                                if (isTimeSelect) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(lastModified);
                                    // Time-only input gets the file's own date in front before
                                    // parsing. Calendar.MONTH is zero-based, so month index 4
                                    // becomes "05", followed by the day and the typed time.
                                    String s = String.format("%1$d.%2$s.%3$d %4$s",
                                            calendar.get(Calendar.YEAR),
                                            String.format("%02d", calendar.get(Calendar.MONTH) + 1),
                                            calendar.get(Calendar.DAY_OF_MONTH),
                                            input.getText().toString());
                                    date = sdf.parse(s);
                                } else {
                                    date = sdf.parse(input.getText().toString());
                                }
                                // This calendar is the outer one from showDateDialog; the one
                                // declared in the time-only block above is out of scope here.
                                calendar.setTime(date);
                                scheduleWrite(calendar, file, item, holder);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.cancel, null).create();
            // The dialog is shown before the text is filled in and before the watcher is added.
            // AlertDialog buttons are only available once the dialog is created, and the watcher
            // calls getButton. The prefilled text comes from the file's own time and is not run
            // through the watcher.
            dialog.show();
            if (isTimeSelect) {
                input.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(lastModified));
            } else {
                input.setText(sdf.format(lastModified));
            }
            // Each edit is parsed again. A parse failure shows the matching error text on the
            // field and disables OK; a successful parse enables OK again.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (isTimeSelect) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(lastModified);
                            String s1 = String.format("%1$d.%2$d.%3$d %4$s",
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH),
                                    s.toString());
                            sdf.parse(s1);
                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
                        } catch (Exception e) {
                            input.setError(activity.getString(R.string.invalid_time) + "." + activity.getString(R.string.required_time_format));
                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
                        }
                    } else {
                        try {
                            sdf.parse(s.toString());
                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
                        } catch (ParseException e) {
                            input.setError(activity.getString(R.string.invalid_date) + "." + activity.getString(R.string.required_format));
                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
        } else {
            // The date and time pickers open with the values from calendar: now, or the file's
            // time in time-only mode.
            final int DEFAULT_YEAR = calendar.get(Calendar.YEAR);
            final int DEFAULT_MONTH = calendar.get(Calendar.MONTH);
            final int DEFAULT_DAY = calendar.get(Calendar.DAY_OF_MONTH);
            final int DEFAULT_HOUR = calendar.get(Calendar.HOUR_OF_DAY);
            final int DEFAULT_MINUTE = calendar.get(Calendar.MINUTE);

            final DatePickerDialog datePickerDialog = DatePickerDialog
                    .newInstance(null, DEFAULT_YEAR, DEFAULT_MONTH,
                            DEFAULT_DAY);
            final TimePickerDialog timePickerDialog = TimePickerDialog
                    .newInstance(null, DEFAULT_HOUR,
                            DEFAULT_MINUTE, DateFormat.is24HourFormat(activity));
            timePickerDialog.i3(ContextCompat.getColor(activity, R.color.colorAccent));
            timePickerDialog.o3(ThemeHelper.getAccentColor(activity));
            timePickerDialog.T2(true);
            datePickerDialog.R2(ContextCompat.getColor(activity, R.color.colorAccent));
            datePickerDialog.V2(ThemeHelper.getAccentColor(activity));

            // Picking a date stores year, month and day in calendar and then opens the time
            // picker, so a full date change takes two steps before anything is written.
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    try {
                        timePickerDialog.J2(fragmentManager.m0(), null);
                    } catch (Exception ex) {
                        Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Hours, minutes and seconds are stored in the same calendar, which already holds the
            // chosen date, and the write is scheduled.
            timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, second);
                    scheduleWrite(calendar, file, item, holder);
                }
            });

            // Time-only mode skips the date picker, so the date part stays the one from
            // lastModified. Any exception while opening a picker shows the action_crashed toast
            // instead.
            if (isTimeSelect)
                try {
                    timePickerDialog.J2(fragmentManager.m0(), null);
                } catch (Exception ex) {
                    Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                }
            else
                try {
                    datePickerDialog.J2(fragmentManager.m0(), null);
                } catch (Exception ex) {
                    Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                }
        }

    }

    /**
     * Static entry point used by MetadataWriteRunnable on the executor thread; it only forwards to
     * the instance method.
     */
    public static void writeMetadataTask(
                                   DatePreviewAdapter owner,
                                   boolean isImage,
                                   MediaFile file,
                                   Calendar date,
                                   boolean isVideo,
                                   Handler handler,
                                   PreviewItem item,
                                   String newDateTime,
                                   PreviewViewHolder adapter,
                                   ExecutorService executor
    ) {
        owner.writeMetadata(isImage, file, date, isVideo, handler, item, newDateTime, adapter, executor);
    }

    /**
     * Runs on the executor thread. Images are written with ExifWriter, and on any exception the
     * same date is written with ExifToolWriter. Videos use ExifToolWriter only, and a false result
     * is logged without marking the item as an error. Files that are neither get no metadata
     * write.
     */
    private void writeMetadata(boolean isImage, MediaFile file, Calendar calendar, boolean isVideo, Handler mHandler, PreviewItem item, String newDateTime, PreviewViewHolder entry, ExecutorService executor) {
        try {
            if (isImage) {
                try {
                    ExifWriter.writeDate(activity, file, calendar.getTime(), logger);
                } catch (Exception ex1) {
                    ExifToolWriter.writeDate(activity, file, calendar.getTime(), logger);
                }
            } else if (isVideo) {
                if (!ExifToolWriter.writeVideoDate(activity, file, calendar.getTime(), logger))
                    logger.log("Failed to set metadata for video");
            }
        } catch (Exception ex3) {
            logger.log("Failed to set metadata: " + ex3.getMessage());
            item.isError = true;
        }
        // Always posted, whether or not the metadata write worked, so the file time and row text
        // are still updated on the main thread.
        mHandler.post(new ManualDateRunnable(this, file, calendar, item, newDateTime, entry, isImage));
        // Each write has its own executor. Shutting it down here lets its single thread end once
        // this task returns.
        executor.shutdown();
    }

    /**
     * Static entry point used by ManualDateRunnable on the main thread; it only forwards to
     * writeManualDate.
     */
    public static void applyManualDate(
                                        DatePreviewAdapter owner,
                                        MediaFile file,
                                        Calendar date,
                                        PreviewItem item,
                                        String newDateTime,
                                        PreviewViewHolder listener,
                                        boolean isImage
    ) {
        owner.writeManualDate(file, date, item, newDateTime, listener, isImage);
    }

    /**
     * Runs on the main thread after writeMetadata, so touching adapter state and calling
     * notifyItemChanged here is done on the UI thread.
     */
    private void writeManualDate(MediaFile file, Calendar calendar, PreviewItem item, String newDateTime, PreviewViewHolder entry, boolean isImage) {
        // With "edit_exif_only" set, only the metadata changes and the file's modified time is
        // left as it was.
        if (!PreferencesUtil.getPreferences(activity).getBoolean("edit_exif_only", false)) {
            file.setLastModified(calendar.getTime().getTime());
        }
        item.afterText = newDateTime;
        // The row's result shows the crash text when isError is true; otherwise it shows
        // date_manually_set followed by the formatted date.
        item.resultText = Boolean.TRUE.equals(item.isError) ? activity.getString(R.string.action_crashed) : activity.getString(R.string.date_manually_set) + " " + newDateTime;
        // The value from entry.l() is checked against RecyclerView.NO_POSITION. Only another value
        // is used as the position to redraw; otherwise the item data is updated without a redraw.
        int adapterPos = entry.l();
        if (adapterPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(adapterPos);
        }
        // file.lastModified() is read after the optional setLastModified above, so the scanner
        // gets the new time when it was applied.
        MediaScanner.scanFile(activity, file.getPath(), isImage, file.lastModified(), true);
    }



    /**
     * Called from both dialog paths with a calendar that holds the full chosen moment. It formats
     * that moment once, so the same text is used for the row and the result message.
     */
    private void scheduleWrite(Calendar calendar, MediaFile file, PreviewItem item, PreviewViewHolder holder) {
        String newDateTime = DateFormatter.format(calendar.getTime());
        // Image and video are decided from the file name only; writeMetadata uses these flags to
        // choose the writer.
        boolean isImage = FileNameChecks.isImageName(file.getName());
        boolean isVideo = FileNameChecks.isVideoName(file.getName());
        String tmpName = file.getName();
        // A fresh single-thread executor per write runs the metadata step off the main thread, and
        // the main-looper handler brings the follow-up back to it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler mHandler = new Handler(Looper.getMainLooper());
        executor.execute(new MetadataWriteRunnable(
                DatePreviewAdapter.this,
                isImage,
                file,
                calendar,
                isVideo,
                mHandler,
                item,
                newDateTime,
                holder,
                executor
        ));
    }
}
