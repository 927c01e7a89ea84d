/*
 * Backs a list of preview rows for a batch of files whose dates are about to be changed, and lets
 * the user adjust that batch row by row. getView binds each PreviewBatchItem to a recycled row:
 * thumbnail, name, current and new value, a coloured result line, and buttons that exclude the
 * file, edit its date, explain missing EXIF data or open a larger preview. Excluding a row or
 * setting its date by hand removes the file from the static FilesToProcess list of whichever main
 * fragment matches the hosting fragment. Date editing runs editDate, then setDateData: the
 * metadata is written on a worker thread, and a main-looper Handler then updates the item, the
 * file time and the MediaStore before redrawing.
 */
package eu.ralvavik.lansavik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixMainFragment;
import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;
import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.models.PreviewBatchItem;
import eu.ralvavik.lansavik.utils.Helper;
import eu.ralvavik.lansavik.utils.Logger;
import eu.ralvavik.lansavik.utils.MetadataInsert;
import eu.ralvavik.lansavik.widgets.MyProgressDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PreviewAdapterWithDelete extends BaseAdapter {

    public static final int REQUEST_SELECT_FOLDER = 100;
    /**
     * Replaced in the constructor by the caller's list; the adapter keeps that same list and
     * changes its items' fields in place.
     */
    public ArrayList<PreviewBatchItem> mItems = new ArrayList<>();
    Context mContext;
    Fragment _fragment;
    Resources mResources;
    Logger mLogger;
    /**
     * Side length in pixels of the square thumbnail; it is also the size Glide decodes to.
     */
    int pixels;
    /**
     * Fallback result colours, resolved once here; getView uses them only for items whose color is
     * 0.
     */
    int green;
    int red;
    private final LayoutInflater mInflater;

    @SuppressLint("UseCompatLoadingForDrawables")
    public PreviewAdapterWithDelete(Fragment fragment, Context context, ArrayList<PreviewBatchItem> items, int p, Logger logger) {
        mContext = context;
        _fragment = fragment;
        mLogger = logger;
        this.mResources = context.getResources();
        green = ContextCompat.getColor(context,R.color.green);
        red = ContextCompat.getColor(context,R.color.red);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
        pixels = p;
    }

    /**
     * Caches one row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public class ViewHolder {
        TextView filename;
        TextView result;
        TextView current;
        TextView after;
        TextView currentTitle;
        TextView afterTitle;
        ImageView thumbnail;
        ImageButton del;
        boolean deleted;
        ImageButton editDate;
        ImageButton noExif;
        ImageButton warning;
    }

    /**
     * Asks for a new date in one of two ways, chosen by the "date_as_text" preference: a text
     * field prefilled with the file's last-modified time, or a date picker followed by a time
     * picker that start from the current time. Both paths end in setDateData with the same
     * calendar, so the picked fields accumulate in that one object.
     */
    private void editDate(int pos, ViewHolder holder, PreviewBatchItem item) {
        IFile f = item.mFile;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Used both to prefill the text field and to parse it, so what is shown and what is
        // accepted share the one pattern.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        Date dateCreated = new Date(f.lastModified());
        SharedPreferences sharedPref = Helper.getSharedPreferences(mContext);

        if (sharedPref.getBoolean("date_as_text", false)) {

            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.enter_date, null);
            final TextInputEditText dateText = view.findViewById(R.id.datetime);

            final AlertDialog alertDialog = new MaterialAlertDialogBuilder(mContext)
                    .setTitle(R.string.setdate)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The text watcher disables OK while parsing fails, so this parse
                                // normally succeeds; if it does throw, the trace is printed and no
                                // date is written.
                                Date d = df.parse(dateText.getText().toString());
                                calendar.setTime(d);
                                setDateData(calendar, f, item, holder);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // The dialog must be shown before its setup goes on, because getButton in the watcher
            // has no button until then; the watcher is added after setText, so the valid prefill
            // leaves OK enabled.
            alertDialog.show();
            dateText.setText(df.format(dateCreated));
            dateText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The parsed date is discarded and only tells the watcher whether the text
                        // is valid; SimpleDateFormat is lenient by default, so out-of-range fields
                        // roll over instead of failing.
                        Date d = df.parse(s.toString());
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    } catch (ParseException e) {
                        dateText.setError(mContext.getString(R.string.invalid_date) + "." + mContext.getString(R.string.required_format));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }

                }
            });
        } else {

            // The callback is null here because the listener is attached below; Calendar.MONTH is
            // zero-based, matching what the picker expects.
            DatePickerDialog dpd = DatePickerDialog.newInstance(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Uses 24-hour mode when the system does; seconds are enabled so the chosen time can
            // carry a full hh:mm:ss value.
            final TimePickerDialog tpd = TimePickerDialog.newInstance(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(mContext));
            tpd.enableSeconds(true);
            tpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            tpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
            dpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            dpd.setThemeDark(Helper.isDarkThemeEnabled(mContext));
            // Picking a date only stores year, month and day, then opens the time picker; the date
            // is written only after a time is chosen.
            dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    try {
                        // getParentFragmentManager throws if the fragment is no longer attached;
                        // that failure, or any other while showing, becomes a short toast.
                        tpd.show(_fragment.getParentFragmentManager(), null);
                    } catch (Exception ignored) {
                        Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            tpd.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, second);
                    setDateData(calendar, f, item, holder);
                }
            });


            try {
                dpd.show(_fragment.getParentFragmentManager(), null);
            } catch (Exception ignored) {
                Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shows an indeterminate progress dialog, then writes the date in the background: EXIF tags
     * for images, MetadataInsert for anything else. The Handler finishes the work on the main
     * thread whether or not the write succeeded.
     */
    private void setDateData(Calendar calendar, IFile f, PreviewBatchItem item, ViewHolder holder) {
        MyProgressDialog.getInstance(mContext).init(mContext);
        MyProgressDialog.getInstance(mContext).show();
        MyProgressDialog.getInstance(mContext).hideStopButton();
        MyProgressDialog.getInstance(mContext).setNoProgressBar();
        MyProgressDialog.getInstance(mContext).setMessageProgress(R.string.setdate);
        // Formatted once on the calling thread, so the worker and the Handler write and show the
        // same string.
        final String exifDate = Helper.formatExifDate(calendar.getTime());
        final boolean isImageFile = Helper.isImageFile(f.getName(), f.getMimeType());
        // Bound to the main looper so dismissing the dialog, editing the item and
        // notifyDataSetChanged run on the UI thread, not on the worker that sends the message.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                MyProgressDialog.getInstance(mContext).dismissDialog();
                // The file time is set here, after the metadata write has finished, and it is set
                // even when that write failed.
                f.setLastModified(calendar.getTime().getTime());
                item.newValue = exifDate;
                item.result = mContext.getString(R.string.date_manually_set) + " " + exifDate;
                item.color = mContext.getColor(R.color.orange);
                // INVISIBLE keeps the button's space in the row; in the BrivaLix preview the
                // button is removed from the layout instead.
                holder.del.setVisibility(View.INVISIBLE);
                if (_fragment instanceof BrivaLixPreviewFragment) {
                    holder.del.setVisibility(View.GONE);
                }
                // A file dated by hand is taken out of the pending set, so the later batch run
                // does not overwrite the date the user chose.
                if (_fragment instanceof ParseFilenamePreviewFragment) {
                    ParseFilenameMainFragment.FilesToProcess.remove(item.mFile);
                } else {
                    BrivaLixMainFragment.FilesToProcess.remove(item.mFile);
                }
                notifyDataSetChanged();
                // Asks the media store to pick up the new date through the real file path.
                Helper.updateMediaStore(mContext, new File(f.getRealFileName()), isImageFile);
                return true;
            }
        });


        // Runs the file I/O off the main thread; the only way back is the Handler message.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isImageFile) {
                        // The descriptor is opened read-write because saveAttributes writes the
                        // changed tags back through it; try-with-resources closes it afterwards.
                        try (ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(f.getUri(), "rw")) {
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            ExifInterface ei = new ExifInterface(fileDescriptor);
                            // All three EXIF date tags get the same value, so whichever tag a
                            // reader uses, it sees the new date.
                            ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, exifDate);
                            ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, exifDate);
                            ei.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
                            ei.saveAttributes();
                        }
                    } else {
                        boolean ok = new MetadataInsert().writeDate(mContext, f, calendar.getTime(), mLogger);
                        if (!ok) {
                            mLogger.addLog("Failed to set metadata for video");
                        }
                    }
                } catch (Exception ignore) {
                    mLogger.addLog("Failed to set metadata: " + ignore.getMessage());
                }
                // Sent on every path, and the what value is not checked by the Handler.
                handler.sendEmptyMessage(0);
            }
        });

        t.start();
    }


    @Override
    public int getCount () {
        return mItems.size();
    }

    @Override
    public PreviewBatchItem getItem ( int kiek){
        return mItems.get(kiek);
    }

    /**
     * The row position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId ( int i){
        return i;
    }

    /**
     * Rebinds every visible field and listener on each call, because recycled rows still carry the
     * previous item's state. Each listener therefore captures the item for this position.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView ( final int position, View convertView, ViewGroup parent){


        ViewHolder holder;
        final PreviewBatchItem item = getItem(position);

        int color = item.color;
        // Rows are inflated with a null parent, and the holder is created only for new rows;
        // recycled rows get theirs back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.preview_list_item_delete, null);
            holder = new ViewHolder();
            holder.filename = convertView.findViewById(R.id.filename);
            holder.result = convertView.findViewById(R.id.result);
            holder.current = convertView.findViewById(R.id.current);
            holder.after = convertView.findViewById(R.id.after);
            holder.currentTitle = convertView.findViewById(R.id.current_title);
            holder.afterTitle = convertView.findViewById(R.id.after_title);
            holder.thumbnail = convertView.findViewById(R.id.image);
            holder.del = convertView.findViewById(R.id.remove);
            holder.editDate = convertView.findViewById(R.id.edit_date);
            holder.noExif = convertView.findViewById(R.id.no_exif_info);
            holder.warning = convertView.findViewById(R.id.old_warning);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The missing-EXIF marker only appears in the BrivaLix preview, and only for items flagged
        // noExif.
        if (_fragment instanceof BrivaLixPreviewFragment && item.noExif) {
            holder.noExif.setVisibility(View.VISIBLE);
        } else {
            holder.noExif.setVisibility(View.GONE);
        }


        // Forces a square size on the thumbnail view before loading, so every row has the same
        // height whatever the image size.
        ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
        lp.width = pixels;
        lp.height = pixels;
        holder.thumbnail.setLayoutParams(lp);
        try {
            // Decodes at pixels×pixels in RGB_565, which uses 2 bytes per pixel instead of 4; with
            // pixels=200 that is 80,000 bytes instead of 160,000. The memory cache is skipped, so
            // scrolling reloads from disk cache or source.
            Glide.with(mContext)
                    .load(item.mFile.getUri())
                    .apply(new RequestOptions().override(pixels, pixels))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop()
                    .into(holder.thumbnail);
        } catch (Exception ignored) {
            // Glide image load exception, just ignore it
        }

        // The strike-through flag is set with OR and cleared with AND-NOT so other paint flags
        // stay as they are, and a recycled row loses a strike left by an excluded item.
        if (item.excluded) {
            holder.result.setText(R.string.excluded);
            holder.filename.setPaintFlags(holder.filename.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.result.setText(item.result);
            holder.filename.setPaintFlags(holder.filename.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        holder.filename.setText(item.mFile.getName());

        // A null value hides both the value and its title instead of showing an empty field.
        if (item.originalValue == null) {
            holder.current.setVisibility(View.GONE);
            holder.currentTitle.setVisibility(View.GONE);
        } else {
            holder.current.setVisibility(View.VISIBLE);
            holder.currentTitle.setVisibility(View.VISIBLE);
            holder.current.setText(item.originalValue);
        }
        if (item.newValue == null) {
            holder.after.setVisibility(View.GONE);
            holder.afterTitle.setVisibility(View.GONE);
        } else {
            holder.afterTitle.setVisibility(View.VISIBLE);
            holder.after.setVisibility(View.VISIBLE);
            holder.after.setText(item.newValue);
        }

        // The warning is based on the capture year only: a capture year of 1999 shows the warning
        // and bold new value, 2000 hides them. With no capture date, both are reset so a recycled
        // row keeps neither.
        if (item.captureDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(item.captureDate);
            boolean isOldDate = cal.get(Calendar.YEAR) < 2000;
            holder.warning.setVisibility(isOldDate ? View.VISIBLE : View.GONE);
            holder.warning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mContext);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.old_dates_warning);
                    builder.setMessage(mContext.getString(R.string.old_dates_warning_desc));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            });

            if (isOldDate) {
                holder.after.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.after.setTypeface(Typeface.DEFAULT);
            }
        } else {
            holder.warning.setVisibility(View.GONE);
            holder.after.setTypeface(Typeface.DEFAULT);
        }

        // Excluding marks the item and drops its file from the matching static pending list; the
        // item stays in mItems and is redrawn struck through.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.excluded = true;
                if (_fragment instanceof ParseFilenamePreviewFragment) {
                    ParseFilenameMainFragment.FilesToProcess.remove(item.mFile);
                } else {
                    BrivaLixMainFragment.FilesToProcess.remove(item.mFile);
                }
                notifyDataSetChanged();
            }
        });
        holder.noExif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialAlertDialogBuilder(mContext)
                        .setTitle(R.string.no_exif)
                        .setMessage(R.string.no_exif_desc)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        // A final copy is needed for the inner class, because holder is assigned in both branches
        // above and so is not effectively final.
        final ViewHolder holder1 = holder;
        holder.editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDate(position, holder1, item);
            }
        });

        // A color of 0 means the item has none of its own: rows that need a change fall back to
        // red, the rest to green. An item set to orange by setDateData keeps orange in both cases.
        if (item.mNeedsChange) {
            if (color == 0) {
                color = red;
            }
            holder.result.setTextColor(color);
            holder.del.setVisibility(View.VISIBLE);
        } else {
            if (color == 0) {
                color = green;
            }
            holder.result.setTextColor(color);
            holder.del.setVisibility(View.INVISIBLE);
        }

        // Captures the resolved colour, fallback included, for the preview click listener.
        final int finalColor2 = color;
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePreview(mContext, item.mFile, finalColor2);
            }
        });

        // Checked after the mNeedsChange branch so an excluded row always hides the button, even
        // when it still needs a change.
        if (item.excluded) {
            holder.del.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }


    /**
     * Non-image files get a toast and no dialog. Images are decoded in two passes, a bounds-only
     * pass and then a subsampled decode, and rotated by the EXIF orientation; the dialog also
     * shows the real file name, the EXIF capture date and the last-modified time.
     */
    private static void showImagePreview(Context context, IFile file, int textColor) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.preview_image_preview, null);


        boolean isImageFile = Helper.isImageFile(file.getName(), file.getMimeType());
        if (!isImageFile) {
            Helper.showCenteredToast(context, R.string.videos_not_supported);
            return;
        }

        PhotoView imageView = view.findViewById(R.id.image);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass reads just the dimensions; the next decode, like ExifInterface,
            // asks the file for a new input stream, because a read stream cannot be rewound.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(file.getInputStream(), null, options);
            options.inJustDecodeBounds = false;
            // The sample size comes from Helper, based on the decoded bounds and a 1000×1000
            // target, so large photos are not loaded at full resolution.
            options.inSampleSize = Helper.calculateInSampleSize(options, 1000, 1000);
            Bitmap orig = BitmapFactory.decodeStream(file.getInputStream(), null, options);
            ExifInterface ei = new ExifInterface(file.getInputStream());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Bitmap rotatedBitmap;
            Matrix matrix = new Matrix();
            // Only the three rotation values change the matrix; any other orientation value leaves
            // it as identity, and the bitmap is copied unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // Filtering is on, so the copy is smoothed when the matrix rotates it.
            rotatedBitmap = Bitmap.createBitmap(orig, 0, 0, orig.getWidth(), orig.getHeight(), matrix, true);
            imageView.setImageBitmap(rotatedBitmap);
        } catch (Exception e) {
            // image could not be loaded; the dialog is shown without it
        } finally {
            try {
                file.closeInputStream();
            } catch (Exception ignored) {
            }
        }
        TextView tvCaptureDate = view.findViewById(R.id.capture_date);
        TextView tvLastModified = view.findViewById(R.id.last_modified);
        TextView filename = view.findViewById(R.id.filename);
        filename.setText(file.getRealFileName());
        // The time part follows the system's 12/24-hour setting, with an AM/PM marker in 12-hour
        // mode.
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd " + (DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a"), Locale.getDefault());
        try {
            // When no EXIF date is found, or reading or parsing fails, the capture date view keeps
            // its layout text.
            String dateTime = Helper.getDateFromExif(context, file, false);
            if (!TextUtils.isEmpty(dateTime)) {
                final Date date = Helper.getFormattedDateFromExifAttribute(dateTime);
                tvCaptureDate.setText(df.format(date));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The last-modified time comes from the file itself, so it is shown even without EXIF
        // data.
        tvLastModified.setText(df.format(new Date(file.lastModified())));

        builder.setView(view);
        builder.setCancelable(true);
        // The OK handler is empty; pressing OK just closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
