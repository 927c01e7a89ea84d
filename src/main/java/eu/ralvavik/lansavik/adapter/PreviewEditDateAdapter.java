/*
 * Backs a draggable list of files whose dates are being edited, with one row per batch item
 * showing a thumbnail, name, current value, new value and result line. Tapping a row's edit button
 * asks for a date, either as typed text or through chained date and time pickers, into one shared
 * Calendar. setDateData then writes that date into the file on a worker thread: EXIF tags for
 * images, MetadataInsert for other files. A main-looper handler finishes the change by setting the
 * file's last-modified time, updating the item's newValue and result, refreshing the row and
 * updating the media store. Tapping a thumbnail opens a rotated preview with the EXIF capture date
 * and the last-modified date.
 */
package eu.ralvavik.lansavik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.woxthebox.draglistview.DragItemAdapter;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.models.PreviewEditDateBatchItem;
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
import java.util.List;
import java.util.Locale;

/**
 * Each list entry pairs the item's index in the incoming dataset with the item, and that index
 * serves as the row's stable id while rows are dragged.
 */
public class PreviewEditDateAdapter
	extends DragItemAdapter<Pair<Integer, PreviewEditDateBatchItem>, PreviewEditDateAdapter.ViewHolder> {

	/**
	 * setItems reassigns this from getItemList() after handing the wrapped list to the base
	 * adapter.
	 */
	public List<Pair<Integer, PreviewEditDateBatchItem>> mItems = new ArrayList<>();
	Resources mResources;
	int green;
	int red;
	Context mContext;
	/**
	 * Side length used both for the square thumbnail layout and for the Glide decode size.
	 */
	int pixels;
	Logger mLogger;
	/**
	 * A value of 0 hides the after value in every row, and 2 shows the drag handle (see
	 * ViewHolder).
	 */
	int _processType;
	Fragment _fragment;
	/**
	 * When non-null, rows that already have a new value switch the current title to the old-value
	 * label and hide their edit button.
	 */
	Date mNewDate;


	/**
	 * The colours are resolved once here; pixels is assigned after setItems, which is harmless
	 * because binding happens later.
	 */
	public PreviewEditDateAdapter(int processType, Fragment fragment, Context activityContext, ArrayList<PreviewEditDateBatchItem> dataset, int pixels, Logger logger, Date newDate) {
		super();
		mContext = activityContext;
		_processType = processType;
		_fragment = fragment;
		mLogger = logger;
		mResources = activityContext.getResources();
		green = ContextCompat.getColor(mContext, R.color.green);
		red = ContextCompat.getColor(mContext, R.color.red);
		setItems(dataset);
		this.pixels = pixels;
		mNewDate = newDate;
	}

	/**
	 * The calendar starts at the current time. In time-only mode it starts at the file's
	 * last-modified time instead, so the picked time keeps the file's own day.
	 */
	private void editDate(final PreviewEditDateAdapter.ViewHolder holder, PreviewEditDateBatchItem previewParseBatchItem) {
		final IFile file = previewParseBatchItem.mFile;
		final Date lastModified = new Date(file.lastModified());
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// Read on every edit, so a change to the preference applies to the next dialog that opens.
		final boolean timeOnly = Helper.getSharedPreferences(mContext).getBoolean("edit_dates_time_only", false);

		if (timeOnly) {
			calendar.setTime(lastModified);
		}

		// Typed text must match this pattern: four-digit year, two-digit month and day separated
		// by dots, then a 24-hour time with seconds. The same object formats the prefilled value.
		final SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

		final AlertDialog alertDialog;
		if (Helper.getSharedPreferences(mContext).getBoolean("date_as_text", false)) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.enter_date, null);
			final TextInputEditText dateText = view.findViewById(R.id.datetime);

			alertDialog = new MaterialAlertDialogBuilder(mContext)
				.setTitle(timeOnly ? R.string.settime : R.string.setdate)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					// In time-only mode the full string is rebuilt from lastModified's year, month
					// and day plus the typed time. The month gets +1 because Calendar months are
					// zero-based, so March (2) becomes "03". A ParseException leaves the file
					// unchanged.
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
							if (timeOnly) {
								Calendar calendar2 = Calendar.getInstance();
								calendar2.setTime(lastModified);
								@SuppressLint("DefaultLocale") String date = String.format("%1$d.%2$s.%3$d %4$s", calendar2.get(Calendar.YEAR), String.format("%02d", calendar2.get(Calendar.MONTH) + 1), calendar2.get(Calendar.DAY_OF_MONTH), dateText.getText().toString());
								Date dat = df.parse(date);
								calendar.setTime(dat);
							} else {
								Date dat = df.parse(dateText.getText().toString());
								calendar.setTime(dat);
							}

							setDateData(calendar, file, previewParseBatchItem, holder);

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
			// The dialog is shown before the text is prefilled and the watcher is attached.
			// getButton returns a button only once an AlertDialog has been shown, and the prefill
			// runs before the watcher exists, so it triggers no validation.
			alertDialog.show();

			if (timeOnly) {
				dateText.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(lastModified));
			} else {
				dateText.setText(df.format(lastModified));
			}

			// Validates after every edit and enables or disables OK, so the OK handler normally
			// receives parseable text.
			dateText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					if (timeOnly) {
						try {
							Calendar calendar2 = Calendar.getInstance();
							calendar2.setTime(lastModified);
							@SuppressLint("DefaultLocale") String date = String.format("%1$d.%2$s.%3$d %4$s", calendar2.get(Calendar.YEAR), String.format("%02d", calendar2.get(Calendar.MONTH) + 1), calendar2.get(Calendar.DAY_OF_MONTH), editable.toString());
							// The parse result is discarded; it only checks that the typed time
							// fits the pattern, for example "08:30:00".
							df.parse(date);
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						} catch (Exception e) {
							dateText.setError(mContext.getString(R.string.invalid_time) + "." + mContext.getString(R.string.required_time_format));
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						}
					} else {
						// check for valid date format
						try {
							df.parse(editable.toString());
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						} catch (ParseException e) {
							dateText.setError(mContext.getString(R.string.invalid_date) + "." + mContext.getString(R.string.required_format));
							alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						}
					}
				}
			});


		} else {

			// Created with a null listener, which is set below. Year, zero-based month and day
			// come from the seeded calendar.
			final DatePickerDialog dialog = DatePickerDialog.newInstance(null,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

			// Seeded with hour and minute only. enableSeconds lets onTimeSet deliver seconds as
			// its third value.
			final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(null,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				android.text.format.DateFormat.is24HourFormat(mContext));
			timePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
			timePickerDialog.setThemeDark(Helper.isDarkThemeEnabled(mContext));
			timePickerDialog.enableSeconds(true);

			dialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorAccent));
			dialog.setThemeDark(Helper.isDarkThemeEnabled(mContext));
			// The chain runs: date chosen, calendar date fields set, then the time picker shown.
			// Its callback sets the time fields and calls setDateData, so both pickers write into
			// the same calendar.
			dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog datePicker, int i, int i2, int i3) {
					calendar.set(Calendar.YEAR, i);
					calendar.set(Calendar.MONTH, i2);
					calendar.set(Calendar.DAY_OF_MONTH, i3);
					try {
						// Showing uses the fragment's parent FragmentManager; if showing throws, a
						// toast replaces the dialog.
						timePickerDialog.show(_fragment.getParentFragmentManager(), null);
					} catch (Exception ex) {
						Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
					}
				}

			});

			timePickerDialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePickerDialog timePickerDialog, int i, int i2, int i3) {
					calendar.set(Calendar.HOUR_OF_DAY, i);
					calendar.set(Calendar.MINUTE, i2);
					calendar.set(Calendar.SECOND, i3);
					setDateData(calendar, file, previewParseBatchItem, holder);
				}
			});

			// Time-only mode skips the date picker, so the calendar keeps the last-modified date
			// seeded above.
			if (timeOnly) {
				try {
					timePickerDialog.show(_fragment.getParentFragmentManager(), null);
				} catch (Exception ex) {
					Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
				}
			} else {
				try {
					dialog.show(_fragment.getParentFragmentManager(), null);
				} catch (Exception ex) {
					Toast.makeText(mContext, R.string.action_crashed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * The progress dialog is shown before the worker starts and is dismissed only in the handler,
	 * which runs once the worker has sent its message.
	 */
	private void setDateData(final Calendar calendar, final IFile file, final PreviewEditDateBatchItem previewParseBatchItem, final PreviewEditDateAdapter.ViewHolder holder) {

		MyProgressDialog.getInstance(mContext).init(mContext);
		MyProgressDialog.getInstance(mContext).show();
		MyProgressDialog.getInstance(mContext).hideStopButton();
		MyProgressDialog.getInstance(mContext).setNoProgressBar();
		MyProgressDialog.getInstance(mContext).setMessageProgress(R.string.setdate);

		// Formatted once here and shared by the EXIF write, newValue and the result text.
		final String formattedDate = Helper.formatExifDate(calendar.getTime());
		final boolean isImageFile = Helper.isImageFile(file.getName(), file.getMimeType());

		// Bound to the main looper because dismissing the dialog, notifyItemChanged and the
		// toast-free UI work must run on the UI thread.
		@SuppressLint("HandlerLeak") final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {

				MyProgressDialog.getInstance(mContext).dismissDialog();
				// set file time
				file.setLastModified(calendar.getTime().getTime());

				previewParseBatchItem.newValue = formattedDate;
				previewParseBatchItem.result = mContext.getString(R.string.date_manually_set) + " " + formattedDate;
				// Uses the holder's current binding position rather than a captured index, since
				// rows can be dragged between binding and this callback.
				notifyItemChanged(holder.getBindingAdapterPosition());

				Helper.updateMediaStore(mContext, new File(file.getRealFileName()), isImageFile);

				return true;
			}
		});

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (isImageFile) {
						// Opened in "rw" mode because saveAttributes rewrites the file through
						// this descriptor; try-with-resources closes it afterwards.
						try (ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(file.getUri(), "rw")) {
							FileDescriptor fileDescriptor = pfd.getFileDescriptor();
							final ExifInterface ei = new ExifInterface(fileDescriptor);
							// All three EXIF date-time tags receive the same value.
							ei.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED, formattedDate);
							ei.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, formattedDate);
							ei.setAttribute(ExifInterface.TAG_DATETIME, formattedDate);
							ei.saveAttributes();
						}
					} else {
						MetadataInsert metadataInsert = new MetadataInsert();
						// For non-image files a failed write is only logged; the handler still
						// records the new date.
						if (!metadataInsert.writeDate(mContext, file, calendar.getTime(), mLogger)) {
							mLogger.addLog("Failed to set metadata for video");
						}
					}
				} catch (Exception exc) {
				}

				// Sent after a successful write and also after an exception caught above, so the
				// progress dialog is dismissed in both cases.
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	/**
	 * Wraps each item with its position in dataset, so the third item gets id 2 and keeps it after
	 * being dragged elsewhere.
	 */
	private void setItems(ArrayList<PreviewEditDateBatchItem> dataset) {
		ArrayList<Pair<Integer, PreviewEditDateBatchItem>> items = new ArrayList<>();
		for (int i = 0; i < dataset.size(); i++) {
			items.add(new Pair<>(i, dataset.get(i)));
		}
		setItemList(items);
		mItems = getItemList();
	}

	/**
	 * Returns the stored original index, not the current position, as the drag list expects a
	 * stable id.
	 */
	@Override
	public long getUniqueItemId(int position) {
		return mItemList.get(position).first;
	}

	@Override
	public void onBindViewHolder(final PreviewEditDateAdapter.ViewHolder holder, int position) {
		// The base adapter binds its drag handling first.
		super.onBindViewHolder(holder, position);
		final PreviewEditDateBatchItem item = mItemList.get(position).second;


		// Forces the thumbnail to a pixels-by-pixels square before loading.
		ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
		lp.width = pixels;
		lp.height = pixels;
		holder.thumbnail.setLayoutParams(lp);
		try {
			// Decodes at the same square size in RGB_565 and bypasses the memory cache. If the
			// request throws, the view keeps whatever image it had.
			RequestBuilder<Drawable> requestBuilder = Glide.with(
				mContext).load(item.mFile.getUri()).apply(new RequestOptions().override(pixels, pixels)).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).priority(Priority.IMMEDIATE).dontAnimate().dontTransform().centerCrop();

			requestBuilder.into(holder.thumbnail);
		} catch (Exception exc) {
		}

		// The result area appears only after a result string has been set, for example by
		// setDateData.
		if (item.result == null) {
			holder.resultLayout.setVisibility(View.GONE);
		} else {
			holder.resultLayout.setVisibility(View.VISIBLE);
		}

		holder.result.setText(item.result);
		holder.filename.setText(item.mFile.getName());

		// The current value and its title are hidden when the item has no original value.
		if (TextUtils.isEmpty(item.originalValue)) {
			holder.current.setVisibility(View.GONE);
			holder.currentTitle.setVisibility(View.GONE);
		} else {
			holder.current.setVisibility(View.VISIBLE);
			holder.currentTitle.setVisibility(View.VISIBLE);
			holder.current.setText(item.originalValue);
		}

		// Restores the layout's original title each bind, because a recycled holder may still show
		// the old-value label from an earlier row.
		holder.currentTitle.setText(holder.currentTitleText);
		// Reset for the same recycling reason; the branch below may hide it again.
		holder.editDate.setVisibility(View.VISIBLE);

		// With process type 0 the after value stays hidden even when a new value exists.
		if (TextUtils.isEmpty(item.newValue) || _processType == 0) {
			holder.after.setVisibility(View.GONE);
			holder.afterTitle.setVisibility(View.GONE);
		} else {
			holder.afterTitle.setVisibility(View.VISIBLE);
			holder.after.setVisibility(View.VISIBLE);
			holder.after.setText(item.newValue);
			if (mNewDate != null) {
				holder.currentTitle.setText(mContext.getString(R.string.old_value));
				holder.editDate.setVisibility(View.GONE);
			}
		}

		// Listeners are replaced on every bind so they capture this row's item.
		holder.editDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDate(holder, item);
			}
		});
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImagePreview(mContext, item.mFile);
			}
		});
	}

	@Override
	public PreviewEditDateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_list_item_edit_date, parent, false);
		return new PreviewEditDateAdapter.ViewHolder(view);
	}

	/**
	 * Non-image files get a toast and return before any dialog is built.
	 */
	private static void showImagePreview(final Context context, IFile file) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(R.layout.preview_image_preview, null);

		if (!Helper.isImageFile(file.getName(), file.getMimeType())) {
			Helper.showCenteredToast(context, R.string.videos_not_supported);
			return;
		}

		PhotoView imageView = dialogLayout.findViewById(R.id.image);
		try {
			// Two passes over the file: a bounds-only decode to read the size, then a sampled
			// decode aimed at about 1000×1000. Each pass opens a fresh input stream.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(file.getInputStream(), null, options);
			options.inJustDecodeBounds = false;

			int reqWidth = 1000;
			int reqHeight = 1000;
			// Calculate inSampleSize
			options.inSampleSize = Helper.calculateInSampleSize(options, reqWidth, reqHeight);

			Bitmap bitmap = BitmapFactory.decodeStream(file.getInputStream(), null, options);

			// Orientation is read from a third stream. Only the 90, 180 and 270 rotation values
			// change the matrix; any other value leaves the bitmap unrotated.
			ExifInterface ei = new ExifInterface(file.getInputStream());
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			Matrix matrix = new Matrix();

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}

			// Applies the rotation matrix with filtering to produce the bitmap that is displayed.
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(rotatedBitmap);
			file.closeInputStream();
		} catch (Exception exc) {
		}

		TextView tvCurrent = dialogLayout.findViewById(R.id.capture_date);
		TextView tvAfter = dialogLayout.findViewById(R.id.last_modified);
		TextView filename = dialogLayout.findViewById(R.id.filename);
		filename.setText(file.getRealFileName());

		// Uses a 24-hour time or a 12-hour time with AM/PM, following the device setting.
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd " + (android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a"), Locale.getDefault());
		try {
			// The capture date field stays empty when the EXIF date is missing or cannot be read
			// or parsed.
			String captureDateString = Helper.getDateFromExif(context, file, false);
			if (!TextUtils.isEmpty(captureDateString)) {
				tvCurrent.setText(df.format(Helper.getFormattedDateFromExifAttribute(captureDateString)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The last-modified time is shown for every image, whatever happened to the capture date.
		tvAfter.setText(df.format(new Date(file.lastModified())));

		builder.setView(dialogLayout);
		builder.setCancelable(true);
		// The empty listener still closes the dialog, because AlertDialog buttons dismiss it by
		// default.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		AlertDialog dialog = builder.create();
		// Must be requested before show to take effect.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * An inner class, so the constructor can read the adapter's _processType.
	 */
	public class ViewHolder extends DragItemAdapter.ViewHolder {
		TextView filename;
		TextView result;
		TextView current;
		TextView after;
		TextView currentTitle;
		TextView afterTitle;
		ImageView thumbnail;
		ImageButton editDate;
		View resultLayout;
		CharSequence currentTitleText;

		ViewHolder(final View itemView) {
			// R.id.handle is passed to the base holder as the drag handle view.
			super(itemView, R.id.handle, false);
			filename = itemView.findViewById(R.id.filename);
			result = itemView.findViewById(R.id.result);
			current = itemView.findViewById(R.id.current);
			after = itemView.findViewById(R.id.after);
			currentTitle = itemView.findViewById(R.id.current_title);
			// Saved so onBindViewHolder can restore the title after it was switched to the
			// old-value label.
			currentTitleText = currentTitle.getText();
			afterTitle = itemView.findViewById(R.id.after_title);
			thumbnail = itemView.findViewById(R.id.image);
			editDate = itemView.findViewById(R.id.edit_date);
			resultLayout = itemView.findViewById(R.id.resultLayout);

			// the drag handle is only shown for process type 2
			View handle = itemView.findViewById(R.id.handle);
			handle.setVisibility(_processType == 2 ? View.VISIBLE : View.GONE);
		}
	}
}
