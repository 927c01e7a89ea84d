/*
 * Shows date-check results in an expandable list, one group per DateCheckResult status and one row
 * per file, and lets the user exclude rows by swiping or set a file's date by hand. The
 * constructors group and sort the records, then setupSwipeList expands the first non-empty group,
 * attaches the swipe listener and may play a hint animation. A swipe flips record.changed, which
 * serves as the excluded flag, and keeps three places in step: the row's text, a shared static
 * file list chosen by the hosting fragment's type, and the IgnoreListStore entry. Editing a date
 * writes metadata on a background thread, then posts back to the main thread to update the record
 * and refresh the list.
 */
package app.fixer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;
import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppPreviewFragment;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import brivalix.BrivaLixFragment;

import app.model.DateCheckResult;
import app.model.MediaItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import app.util.Navigation;
import app.util.FileLogger;
import app.util.MediaScanUtils;
import app.util.ExifToolUtils;
import app.util.Prefs;
import app.util.IgnoreListStore;
import app.util.ThemeUtils;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class PreviewListAdapter extends BaseExpandableListAdapter {
	/**
	 * Built once from the constructor's context and used to inflate both group headers and child
	 * rows.
	 */
	private final LayoutInflater inflater;
	/**
	 * Used for resources, preferences, dialogs and Glide; also passed to the metadata writers.
	 */
	Context context;
	/**
	 * Passed to the metadata writers and used to log a failed video metadata write.
	 */
	FileLogger callback;
	/**
	 * The hosting fragment; its runtime type selects which shared file list, ignore-list type,
	 * layout tweaks and old-date rule apply. It stays null when the list-view constructor is used.
	 */
	Fragment fragment;
	/**
	 * Statuses in display order; the index here is the group position the list view asks for.
	 */
	private final List groupKeys = new ArrayList();
	/**
	 * Maps each status to its records in input order; every key in groupKeys has an entry here and
	 * the reverse.
	 */
	private final Map childrenByGroup = new LinkedHashMap();
	/**
	 * Guards attachTouchListener so a second call cannot replace the listener and lose its swipe
	 * state.
	 */
	private boolean touchAttached = false;
	/**
	 * Optional per-status sort priority consulted by sortGroups before falling back to the status
	 * code.
	 */
	private final Map groupPriority = new LinkedHashMap();

	/**
	 * Finds the list inside the fragment's view under batch_preview and then preview_list. Swipe
	 * support is set up only when the fragment already has a view and that lookup yields an
	 * ExpandableListView; otherwise the adapter still works as a plain list.
	 */
	public PreviewListAdapter(Fragment fragment, Context context, List items, FileLogger callback) {
		this(context, items, callback);
		this.fragment = fragment;
		if (fragment != null) {
			View root = fragment.getView();
			if (root != null) {
				ExpandableListView listView = null;
				View container = root.findViewById(R.id.batch_preview);
				View list;
				if (container != null) {
					list = container.findViewById(R.id.preview_list);
				} else {
					list = null;
				}

				if (list instanceof ExpandableListView) {
					listView = (ExpandableListView) list;
				}

				if (listView != null) {
					this.setupSwipeList(listView);
				}
			}
		}
	}

	/**
	 * Used when the caller already holds the list view; the fragment stays null, so every
	 * fragment-type check in the class takes its default branch.
	 */
	public PreviewListAdapter(Context context, List items, FileLogger callback, ExpandableListView listView) {
		this(context, items, callback);
		if (listView != null) {
			this.setupSwipeList(listView);
		}
	}

	/**
	 * Shared setup for both public constructors; grouping happens here, before the fragment is
	 * assigned, which is fine because grouping and sorting never look at it.
	 */
	private PreviewListAdapter(Context context, List items, FileLogger callback) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.callback = callback;
		this.groupItems(items);
	}

	// Horizontal swipe on a child row toggles whether the file is excluded.
	private void attachTouchListener(final ExpandableListView listView) {
		if (this.touchAttached) {
			return;
		}
		this.touchAttached = true;
		// The platform's touch slop is the distance a finger must move before the motion counts as
		// a drag rather than a tap.
		final int touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		// Clamp for the row's horizontal travel; a release past half of it toggles the exclusion.
		final float maxSwipe = DensityUtils.dpToPixels(96.0F, this.context);
		listView.setOnTouchListener(new View.OnTouchListener() {
			float startX;
			float startY;
			boolean swiping;
			View row;
			DateCheckResult rec;
			View foreground;
			View background;
			ImageView icon;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getActionMasked();
				if (action != MotionEvent.ACTION_DOWN) {
					if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
						if (action != MotionEvent.ACTION_MOVE) {
							return false;
						}

						// No row was cached on DOWN (header, unswipeable record or button touch),
						// so the list handles the move normally.
						if (this.row == null || this.foreground == null) {
							return false;
						}

						float deltaX = event.getX() - this.startX;
						float deltaY = event.getY() - this.startY;
						if (!this.swiping) {
							// A swipe starts only once horizontal travel passes the slop and
							// exceeds the vertical travel; for example a move of 20 px across and
							// 5 px down with a slop of 8 px starts a swipe.
							if (Math.abs(deltaX) > (float) touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
								this.swiping = true;
								// Stops the list's parents from taking the gesture over once the
								// row is being dragged.
								listView.requestDisallowInterceptTouchEvent(true);
								if (this.background != null) {
									this.background.setVisibility(View.VISIBLE);
								}
							} else if (Math.abs(deltaY) > (float) touchSlop) {
								this.row = null;
								this.rec = null;
								this.foreground = null;
								this.background = null;
								this.icon = null;
								return false;
							}
						}

						if (this.swiping) {
							// Clamps the drag to plus or minus maxSwipe; with maxSwipe at 288 px a
							// drag of -400 px stays at -288 px.
							float translation = Math.max(-maxSwipe, Math.min(maxSwipe, deltaX));
							this.foreground.setTranslationX(translation);
							PreviewListAdapter.this.updateSwipeAction(this.background, this.icon, this.rec, translation);
							return true;
						}

						return false;
					}

					// Handles UP or CANCEL after a real swipe; the cached views are copied to
					// locals and the fields cleared first, so a new gesture can start while the
					// return animation runs.
					if (this.foreground != null && this.swiping) {
						float translation = this.foreground.getTranslationX();
						DateCheckResult record = this.rec;
						final View swipedForeground = this.foreground;
						final View swipedBackground = this.background;
						final View swipedRow = this.row;
						this.swiping = false;
						this.rec = null;
						this.row = null;
						this.foreground = null;
						this.background = null;
						this.icon = null;
						// Toggles only past half the clamp: with maxSwipe at 288 px, a release at
						// -150 px toggles and one at -100 px just slides back.
						if (Math.abs(translation) >= maxSwipe * 0.5F && record != null) {
							PreviewListAdapter.this.toggleExcluded(record);
							// Rebinds only this row's text instead of notifying the whole list, so
							// the slide-back animation is not interrupted by a rebind.
							PreviewListAdapter.this.bindItemText(swipedRow, record);
						}

						swipedForeground.animate().translationX(0.0F).setDuration(150L).withEndAction(new Runnable() {
							@Override
							public void run() {
								if (swipedBackground != null) {
									swipedBackground.setVisibility(View.GONE);
								}
							}
						}).start();
						return true;
					}

					// UP or CANCEL without a swipe: hide any shown background, clear state, and
					// let the list treat it as a tap.
					if (this.background != null) {
						this.background.setVisibility(View.GONE);
					}

					this.swiping = false;
					this.rec = null;
					this.row = null;
					this.foreground = null;
					this.background = null;
					this.icon = null;
					return false;
				} else {
					this.startX = event.getX();
					this.startY = event.getY();
					this.swiping = false;
					this.row = null;
					this.rec = null;
					this.foreground = null;
					this.background = null;
					this.icon = null;
					// Maps the touch point to a flat list position; -1 means no item lies under
					// the finger.
					int position = listView.pointToPosition((int) this.startX, (int) this.startY);
					if (position == -1) {
						return false;
					} else {
						long packedPosition = listView.getExpandableListPosition(position);
						// Group headers are never swipeable; only child rows qualify.
						if (ExpandableListView.getPackedPositionType(packedPosition) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
							return false;
						} else {
							int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
							int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
							DateCheckResult record = (DateCheckResult) PreviewListAdapter.this.getChild(groupPosition, childPosition);
							if (!PreviewListAdapter.this.canSwipe(record)) {
								return false;
							} else {
								// getChildAt counts only on-screen views, so the flat position is
								// offset by the first visible position to find the row view.
								int index = position - listView.getFirstVisiblePosition();
								if (index >= 0 && index < listView.getChildCount()) {
									this.row = listView.getChildAt(index);
									if (this.row == null) {
										return false;
									} else {
										View editDate = this.row.findViewById(R.id.edit_date);
										View noExifInfo = this.row.findViewById(R.id.no_exif_info);
										View oldWarning = this.row.findViewById(R.id.old_warning);
										// Touches on the row's buttons never start a swipe.
										if (!PreviewListAdapter.this.isTouchInside(event, editDate) && !PreviewListAdapter.this.isTouchInside(event, noExifInfo) && !PreviewListAdapter.this.isTouchInside(event, oldWarning)) {
											this.foreground = this.row.findViewById(R.id.swipe_foreground);
											this.background = this.row.findViewById(R.id.swipe_background);
											this.icon = (ImageView) this.row.findViewById(R.id.swipe_icon);
											// The swipe is armed only when the row has all three
											// swipe views; returning false still lets the list
											// receive the DOWN.
											if (this.foreground != null && this.background != null && this.icon != null) {
												this.background.setVisibility(View.GONE);
												this.rec = record;
												return false;
											} else {
												return false;
											}
										} else {
											return false;
										}
									}
								} else {
									return false;
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread after a manual date write. The new date becomes the record's
	 * filenameDate and the result text shows the formatted date after a localized prefix.
	 */
	private void applyManualDate(DateCheckResult record, Calendar calendar, String formattedDate, ViewHolder holder) {
		record.filenameDate = calendar.getTime();
		record.newName = this.context.getString(R.string.date_manually_set) + " " + formattedDate;
		holder.removeButton.setVisibility(View.INVISIBLE);
		if (this.fragment instanceof BrivaLixPreviewFragment) {
			holder.removeButton.setVisibility(View.GONE);
		}

		// The file is dropped from the pending list of whichever flow is shown; every fragment
		// type other than ParseFilenamePreviewFragment uses BrivaLixFragment.forceFiles here.
		if (this.fragment instanceof ParseFilenamePreviewFragment) {
			ParseFilenameMainFragment.filesToFix.remove(record.file);
		} else {
			BrivaLixFragment.forceFiles.remove(record.file);
		}

		// Refreshes all rows so the updated newName and after-date appear.
		this.notifyDataSetChanged();
	}

	/**
	 * Runs on the one-thread executor made by startDateWrite. Images first try ExifHelper and on
	 * any exception fall back to ExifToolUtils.setAllDates; other files go through
	 * setCreateAndModifyDates, where a false result is only logged. Either way the file's
	 * modification time is set afterwards.
	 */
	private void writeDate(boolean isImage, MediaItem file, Calendar calendar, Handler handler, DateCheckResult record, String formattedDate, ViewHolder holder, ExecutorService service) {
		if (isImage) {
			try {
				ExifHelper.writeDateToFile(this.context, file, calendar.getTime(), this.callback);
			} catch (Exception e) {
				try {
					ExifToolUtils.setAllDates(this.context, file, calendar.getTime(), this.callback);
				} catch (Exception ignored) {
					// the file's modification date below is still updated
				}
			}
		} else {
			try {
				if (!ExifToolUtils.setCreateAndModifyDates(this.context, file, calendar.getTime(), this.callback)) {
					this.callback.log("Failed to set metadata for video");
				}
			} catch (Exception ignored) {
				// the file's modification date below is still updated
			}
		}

		file.setLastModified(calendar.getTime().getTime());
		// Reports the new modification time to the media store so other apps see the new date.
		MediaScanUtils.updateMediaDate(this.context, file.getPath2(), isImage, file.lastModified(), true);
		// Views and the adapter may only be touched on the main thread, so the record update is
		// posted through the main-looper handler.
		handler.post(() -> this.applyManualDate(record, calendar, formattedDate, holder));
		// Each write gets its own executor, so it is shut down once its single task has done its
		// work.
		service.shutdown();
	}

	/**
	 * Repeats the text and swipe-color parts of getChildView for one already-bound row, so a swipe
	 * can update that row without a full rebind.
	 */
	private void bindItemText(View row, DateCheckResult record) {
		if (row != null && record != null) {
			TextView filenameView = (TextView) row.findViewById(R.id.filename);
			TextView resultView = (TextView) row.findViewById(R.id.result);
			View swipeBackground = row.findViewById(R.id.swipe_background);
			ImageView swipeIcon = (ImageView) row.findViewById(R.id.swipe_icon);
			String fileName;
			// Archive previews show a formatted name built from the file and its EXIF date rather
			// than the raw file name.
			if (this.fragment instanceof ArchivePreviewFragment) {
				fileName = ArchiveFile.getFormattedFileName(this.context, record.file, record.exifDate);
			} else {
				fileName = record.file.getName();
			}

			if (record.changed) {
				if (resultView != null) {
					resultView.setText(R.string.excluded);
				}

				if (filenameView != null) {
					// Setting or clearing only the strike-through bit leaves any other paint flags
					// on the view unchanged.
					filenameView.setPaintFlags(filenameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					filenameView.setText(fileName + " (" + this.context.getString(R.string.excluded) + ")");
				}
			} else {
				if (resultView != null) {
					resultView.setText(record.newName);
				}

				if (filenameView != null) {
					filenameView.setPaintFlags(filenameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					filenameView.setText(fileName);
				}
			}

			// The background color and icon reflect the state after the toggle, so the next swipe
			// on this row shows the opposite action.
			if (swipeBackground != null && swipeIcon != null) {
				int colorRes;
				if (record.changed) {
					colorRes = R.color.green;
				} else {
					colorRes = R.color.red;
				}

				int iconRes;
				if (record.changed) {
					iconRes = R.drawable.delete_strike;
				} else {
					iconRes = R.drawable.delete;
				}

				ViewCompat.setBackgroundTintList(swipeBackground, ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes)));
				swipeIcon.setImageResource(iconRes);
				swipeIcon.setColorFilter(ContextCompat.getColor(this.context, R.color.white));
			}
		}
	}

	/**
	 * Archive previews never allow swipes; elsewhere only records marked selected can be excluded
	 * or restored.
	 */
	private boolean canSwipe(DateCheckResult record) {
		if (this.fragment instanceof ArchivePreviewFragment) {
			return false;
		} else {
			return record != null && record.selected;
		}
	}

	/**
	 * Buckets records by status in one pass; a status becomes a group when first seen, and records
	 * keep their input order within a group. The group order is then replaced by sortGroups. An
	 * empty input gives no groups.
	 */
	private void groupItems(List items) {
		this.childrenByGroup.clear();
		this.groupKeys.clear();
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			DateCheckResult record = (DateCheckResult) iterator.next();
			DateCheckResult.DateStatus status = record.status;
			if (!this.childrenByGroup.containsKey(status)) {
				ArrayList children = new ArrayList();
				this.childrenByGroup.put(status, children);
				this.groupKeys.add(status);
			}

			((List) this.childrenByGroup.get(status)).add(record);
		}

		this.sortGroups();
	}

	/**
	 * True when the top group after sorting holds files that need fixing; this decides whether the
	 * swipe hint may play.
	 */
	private boolean hasProblemGroups() {
		if (this.fragment instanceof ArchivePreviewFragment) {
			return false;
		} else if (this.groupKeys.isEmpty()) {
			return false;
		} else {
			DateCheckResult.DateStatus firstStatus = (DateCheckResult.DateStatus) this.groupKeys.get(0);
			// For BrivaLixPreviewFragment only an Incorrect first group counts; for the other
			// non-archive fragments NoExif counts as well.
			return !(this.fragment instanceof BrivaLixPreviewFragment) ? firstStatus == DateCheckResult.DateStatus.Incorrect || firstStatus == DateCheckResult.DateStatus.NoExif : firstStatus == DateCheckResult.DateStatus.Incorrect;
		}
	}

	/**
	 * Compares screen coordinates on both sides, because the event's own coordinates are relative
	 * to the list while the button sits nested inside the row. The edges count as inside, and a
	 * view that is not VISIBLE never matches.
	 */
	private boolean isTouchInside(MotionEvent event, View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			if ((float) location[0] <= rawX && rawX <= (float) (location[0] + view.getWidth())) {
				return (float) location[1] <= rawY && rawY <= (float) (location[1] + view.getHeight());
			}
		}

		return false;
	}

	/**
	 * Mirrors the exclusion into the ignore list keyed by the file path, so it can be kept beyond
	 * this adapter. Nothing is stored when the fragment type has no ignore type, as for archive
	 * previews or a null fragment.
	 */
	private void persistExclusion(DateCheckResult record, boolean excluded) {
		if (record != null && record.file != null && this.context != null) {
			IgnoreListStore.IgnoreType sourceType = this.getSourceType();
			if (sourceType != null) {
				String path = record.file.getPath2();
				if (path != null) {
					if (excluded) {
						IgnoreListStore.addToIgnoreList(this.context, sourceType, path);
						return;
					}
					IgnoreListStore.removeFromIgnoreList(this.context, sourceType, path);
				}
			}
		}
	}

	/**
	 * Second step of the hint: slide the row back to rest, then play the exclude half of the hint.
	 */
	private void resetSwipe(final View foreground, final View background, final ImageView icon, final float distance) {
		foreground.animate().translationX(0.0F).setDuration(350L).withEndAction(new Runnable() {
			@Override
			public void run() {
				PreviewListAdapter.this.playExcludeHint(background, icon, foreground, distance);
			}
		}).start();
	}

	/**
	 * Third step: restyle the background as the exclude action on the start side, then after 150
	 * ms slide the row right by the same distance.
	 */
	private void playExcludeHint(View background, ImageView icon, View foreground, float distance) {
		this.styleSwipeAction(background, icon, true);
		foreground.postDelayed(() -> PreviewListAdapter.slideOutView(foreground, distance, background), 150L);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * Last step of the hint chain: return the row to rest over 350 ms, then hide the background.
	 */
	public static void slideBackView(View view, View background) {
		view.animate().translationX(0.0F).setDuration(350L).withEndAction(() -> PreviewListAdapter.hideView(background)).start();
	}

	/**
	 * Slides the row to the given offset over 350 ms and then starts slideBackView, so the row
	 * always comes back to rest.
	 */
	public static void slideOutView(View view, float distance, View background) {
		view.animate().translationX(distance).setDuration(350L).withEndAction(() -> PreviewListAdapter.slideBackView(view, background)).start();
	}

	/**
	 * Posted so it runs after the list has laid out its rows; expanding a group and measuring
	 * children before that would find no views.
	 */
	private void setupSwipeList(final ExpandableListView listView) {
		listView.post(new Runnable() {
			@Override
			public void run() {
				PreviewListAdapter.this.expandFirstGroup(listView);
				PreviewListAdapter.this.attachTouchListener(listView);
				if (PreviewListAdapter.this.hasProblemGroups()) {
					// The counter is read here and raised in showSwipeHintOnce only when a hint
					// actually plays.
					int hintCount = Prefs.getPrefs(PreviewListAdapter.this.context).getInt("pref_preview_swipe_hint_count_v2", 0);
					// the swipe hint is shown at most three times
					if (hintCount < 3) {
						// The delay lets the expanded group's rows be laid out before the hint
						// looks for a visible row to animate.
						listView.postDelayed(() -> PreviewListAdapter.this.showSwipeHintOnce(listView), 700L);
					}
				}
			}
		});
	}

	/**
	 * Orders groups ascending by priority, with ties broken by enum name; for example statuses
	 * with codes 1 and 2 and no priority entries sort code 1 first.
	 */
	private void sortGroups() {
		Collections.sort(this.groupKeys, new Comparator<DateCheckResult.DateStatus>() {
			int gp(DateCheckResult.DateStatus status) {
				// An entry in groupPriority overrides the status's own code.
				return PreviewListAdapter.this.groupPriority.containsKey(status) ? ((Integer) PreviewListAdapter.this.groupPriority.get(status)).intValue() : status.getCode();
			}

			@Override
			public int compare(DateCheckResult.DateStatus first, DateCheckResult.DateStatus second) {
				int firstPriority = this.gp(first);
				int secondPriority = this.gp(second);
				return firstPriority != secondPriority ? Integer.compare(firstPriority, secondPriority) : first.name().compareTo(second.name());
			}
		});
	}

	/**
	 * Used only by the hint animation. Excluded styling is green with the strike icon near the
	 * start edge; otherwise red with the delete icon near the end edge. Each branch sets both
	 * margins so no margin from the other state is left behind.
	 */
	private void styleSwipeAction(View background, ImageView icon, boolean excluded) {
		int colorRes;
		if (excluded) {
			colorRes = R.color.green;
		} else {
			colorRes = R.color.red;
		}

		int iconRes;
		if (excluded) {
			iconRes = R.drawable.delete_strike;
		} else {
			iconRes = R.drawable.delete;
		}

		ViewCompat.setBackgroundTintList(background, ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes)));
		icon.setImageResource(iconRes);
		icon.setColorFilter(ContextCompat.getColor(this.context, R.color.white));
		// The cast assumes the icon's parent is a FrameLayout, as the row layout must provide.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
		if (excluded) {
			params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			params.setMarginEnd(0);
			params.setMarginStart((int) DensityUtils.dpToPixels(24.0F, this.context));
		} else {
			params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
			params.setMarginStart(0);
			params.setMarginEnd((int) DensityUtils.dpToPixels(24.0F, this.context));
		}

		icon.setLayoutParams(params);
	}

	/**
	 * Captures the formatted date and the image check on the calling thread, then runs the write
	 * on a new single-thread executor with a main-looper handler for the result.
	 */
	private void startDateWrite(Calendar calendar, MediaItem file, DateCheckResult record, ViewHolder holder) {
		String formattedDate = DateUtils.formatDotted(calendar.getTime());
		boolean isImage = MediaFileTypes.isImageFile(file.getName());
		ExecutorService service = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		service.execute(() -> this.writeDate(isImage, file, calendar, handler, record, formattedDate, holder, service));
	}

	/**
	 * The starting value is the file's modification time. With the date_as_text preference on, the
	 * user types the date and time in a text dialog; otherwise a date picker is followed by a time
	 * picker. Both paths end in startDateWrite with the same calendar.
	 */
	private void showDatePicker(int childPosition, final ViewHolder holder, final DateCheckResult record) {
		final MediaItem file = record.file;
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(file.lastModified()));
		// The typed text must match this year.month.day hour:minute:second pattern in the default
		// locale.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
		Date date = new Date(file.lastModified());
		if (Prefs.getPrefs(this.context).getBoolean("date_as_text", false)) {
			// A null root is passed, so the dialog's layout is not attached to any parent.
			View dialogView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.enter_date, null);
			final TextInputEditText input = (TextInputEditText) dialogView.findViewById(R.id.datetime);
			input.setText(format.format(new Date(file.lastModified())));
			final AlertDialog dialog = new MaterialAlertDialogBuilder(this.context).setTitle(R.string.setdate).setView(dialogView)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							try {
								// An unparsable value only prints a stack trace; the watcher below
								// normally disables OK before this can happen.
								Date parsed = format.parse(input.getText().toString());
								calendar.setTime(parsed);
								PreviewListAdapter.this.startDateWrite(calendar, file, record, holder);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}).setNegativeButton(android.R.string.cancel, null).create();
			dialog.show();
			// Setting the text again after show gives the same value as the earlier call.
			input.setText(format.format(date));
			// Re-checks each edit; OK is enabled only while the text parses, and an error hint
			// shows the required format. The watcher is added after the text is set, so the first
			// check runs on the user's first edit.
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
					try {
						format.parse(editable.toString());
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					} catch (ParseException e) {
						input.setError(PreviewListAdapter.this.context.getString(R.string.invalid_date) + "."
								+ PreviewListAdapter.this.context.getString(R.string.required_format));
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				}
			});
			return;
		}

		// The pickers are created without callbacks here; the listeners are attached below so the
		// date step can open the time step.
		DatePickerDialog datePicker = DatePickerDialog.newInstance(null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		final TimePickerDialog timePicker = TimePickerDialog.newInstance(null,
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this.context));
		// Seconds are enabled so the picked time can carry seconds, which onTimeSet copies into
		// the calendar.
		timePicker.enableSeconds(true);
		timePicker.setAccentColor(ContextCompat.getColor(this.context, R.color.colorAccent));
		timePicker.setThemeDark(ThemeUtils.isNightMode(this.context));
		datePicker.setAccentColor(ContextCompat.getColor(this.context, R.color.colorAccent));
		datePicker.setThemeDark(ThemeUtils.isNightMode(this.context));
		datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
				// Only the date fields are copied; the time fields keep the file's current time
				// until the time picker sets them.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				try {
					// The time picker opens only after a date is chosen; if showing it throws, a
					// toast reports it instead.
					timePicker.show(PreviewListAdapter.this.fragment.getParentFragmentManager(), null);
				} catch (Exception e) {
					Toast.makeText(PreviewListAdapter.this.context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, second);
				// Date and time are both set at this point, so the write starts with the full
				// calendar.
				PreviewListAdapter.this.startDateWrite(calendar, file, record, holder);
			}
		});
		try {
			// Showing the picker needs the fragment's parent fragment manager; any exception while
			// showing it is reported with a toast.
			datePicker.show(this.fragment.getParentFragmentManager(), null);
		} catch (Exception e) {
			Toast.makeText(this.context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Expands only the first group that has children and then stops; an expand failure is ignored.
	 */
	private void expandFirstGroup(ExpandableListView listView) {
		if (listView != null && this.getGroupCount() != 0) {
			for (int group = 0; group < this.getGroupCount(); group++) {
				if (this.getChildrenCount(group) > 0) {
					try {
						listView.expandGroup(group);
					} catch (Exception ignored) {
						// expanding is best effort
					}
					return;
				}
			}
		}
	}

	/**
	 * Maps the hosting fragment to its ignore-list category; null for any other fragment type.
	 */
	private IgnoreListStore.IgnoreType getSourceType() {
		if (this.fragment instanceof BrivaLixPreviewFragment) {
			return IgnoreListStore.IgnoreType.FIX_MODIFIED;
		}
		if (this.fragment instanceof ParseFilenamePreviewFragment) {
			return IgnoreListStore.IgnoreType.PARSE_FILENAME;
		}
		if (this.fragment instanceof WhatsAppPreviewFragment) {
			return IgnoreListStore.IgnoreType.WHATSAPP;
		}
		return null;
	}

	/**
	 * Order matters: the flag flips first, then the shared list and the ignore list are brought in
	 * line with the new value.
	 */
	private void toggleExcluded(DateCheckResult record) {
		boolean excluded;
		if (!record.changed) {
			excluded = true;
		} else {
			excluded = false;
		}

		record.changed = excluded;
		this.updateExcludedList(record, excluded);
		this.persistExclusion(record, excluded);
	}

	/**
	 * Picks the static pending-file list for the hosting fragment and returns for any fragment
	 * without one. Excluding removes the file; restoring adds it only if absent, so repeated
	 * toggles never create duplicates.
	 */
	private void updateExcludedList(DateCheckResult record, boolean excluded) {
		if (record != null && record.file != null) {
			List files;
			if (this.fragment instanceof ParseFilenamePreviewFragment) {
				files = ParseFilenameMainFragment.filesToFix;
			} else if (this.fragment instanceof BrivaLixPreviewFragment) {
				files = BrivaLixFragment.forceFiles;
			} else {
				if (!(this.fragment instanceof WhatsAppPreviewFragment)) {
					return;
				}

				files = WhatsAppFragment.pendingFiles;
			}

			if (files != null) {
				if (excluded) {
					files.remove(record.file);
				} else if (!files.contains(record.file)) {
					files.add(record.file);
				}
			}
		}
	}

	/**
	 * Sets the swipe background tint and icon from the record's current exclusion state during a
	 * full bind.
	 */
	private void updateRowColors(ViewHolder holder, DateCheckResult record) {
		if (holder != null && record != null) {
			View swipeBackground = holder.swipeBackground;
			if (swipeBackground != null && holder.swipeIcon != null) {
				int colorRes;
				if (record.changed) {
					colorRes = R.color.green;
				} else {
					colorRes = R.color.red;
				}

				int iconRes;
				if (record.changed) {
					iconRes = R.drawable.delete_strike;
				} else {
					iconRes = R.drawable.delete;
				}

				ViewCompat.setBackgroundTintList(swipeBackground, ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes)));
				holder.swipeIcon.setImageResource(iconRes);
				holder.swipeIcon.setColorFilter(ContextCompat.getColor(this.context, R.color.white));
			}
		}
	}

	/**
	 * Called on every swipe move. The color shows the action the release would undo or apply: red
	 * with delete for a row not yet excluded, green with strike for one already excluded. The icon
	 * sits on the side the row uncovers: a left drag (negative translation) puts it at the end
	 * edge, a right drag at the start edge.
	 */
	private void updateSwipeAction(View background, ImageView icon, DateCheckResult record, float translation) {
		if (background != null && icon != null && record != null) {
			int colorRes;
			if (record.changed) {
				colorRes = R.color.green;
			} else {
				colorRes = R.color.red;
			}

			int iconRes;
			if (record.changed) {
				iconRes = R.drawable.delete_strike;
			} else {
				iconRes = R.drawable.delete;
			}

			ViewCompat.setBackgroundTintList(background, ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes)));
			icon.setImageResource(iconRes);
			icon.setColorFilter(ContextCompat.getColor(this.context, R.color.white));
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
			if (translation < 0.0F) {
				params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
				params.setMarginStart(0);
				params.setMarginEnd((int) DensityUtils.dpToPixels(24.0F, this.context));
			} else {
				params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
				params.setMarginEnd(0);
				params.setMarginStart((int) DensityUtils.dpToPixels(24.0F, this.context));
			}

			icon.setLayoutParams(params);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Group position indexes groupKeys, whose status keys the map; an out-of-range position
		// throws.
		return ((List) this.childrenByGroup.get((DateCheckResult.DateStatus) this.groupKeys.get(groupPosition))).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups and are not tied to records, which is consistent with
		// hasStableIds returning false.
		return (long) childPosition;
	}

	/**
	 * Binds one record to a recycled or new row; every view state set in one branch is reset in
	 * the other, because a recycled row may carry another record's state.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final DateCheckResult record = (DateCheckResult) this.getChild(groupPosition, childPosition);
		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.preview_list_item_delete, parent, false);
			holder = new ViewHolder();
			holder.filenameView = (TextView) convertView.findViewById(R.id.filename);
			holder.resultView = (TextView) convertView.findViewById(R.id.result);
			holder.currentView = (TextView) convertView.findViewById(R.id.current);
			holder.afterView = (TextView) convertView.findViewById(R.id.after);
			holder.currentTitleView = (TextView) convertView.findViewById(R.id.current_title);
			holder.afterTitleView = (TextView) convertView.findViewById(R.id.after_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.remove);
			holder.editDateButton = (ImageButton) convertView.findViewById(R.id.edit_date);
			holder.noExifButton = (ImageButton) convertView.findViewById(R.id.no_exif_info);
			holder.oldWarningButton = (ImageButton) convertView.findViewById(R.id.old_warning);
			holder.swipeForeground = convertView.findViewById(R.id.swipe_foreground);
			holder.swipeBackground = convertView.findViewById(R.id.swipe_background);
			holder.swipeIcon = (ImageView) convertView.findViewById(R.id.swipe_icon);
			convertView.setTag(holder);
		}

		// A recycled row may still be offset or show its background from a swipe on another
		// record.
		if (holder.swipeForeground != null) {
			holder.swipeForeground.setTranslationX(0.0F);
		}

		if (holder.swipeBackground != null) {
			holder.swipeBackground.setVisibility(View.GONE);
		}

		this.updateRowColors(holder, record);
		int visibility;
		// The no-EXIF info button appears only in BrivaLix previews for records with the NoExif
		// status.
		if (this.fragment instanceof BrivaLixPreviewFragment && record.status == DateCheckResult.DateStatus.NoExif) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}

		holder.noExifButton.setVisibility(visibility);
		// Thumbnails are forced to a 54 dp square before Glide loads an image of that size into
		// the view.
		final int size = (int) DensityUtils.dpToPixels(54.0F, this.context);
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.width = size;
		params.height = size;
		holder.imageView.setLayoutParams(params);

		try {
			// Loading in RGB_565 and skipping the memory cache keep the memory used per thumbnail
			// down; any exception leaves the thumbnail as it is.
			Glide.with(this.context).load(record.file.getUri()).apply(new RequestOptions().override(size, size)).diskCacheStrategy(DiskCacheStrategy.ALL)
					.format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).priority(Priority.IMMEDIATE).dontAnimate().dontTransform().centerCrop()
					.into(holder.imageView);
		} catch (Exception ignored) {
			// the thumbnail is optional
		}

		if (record.changed) {
			holder.resultView.setText(R.string.excluded);
			holder.filenameView.setPaintFlags(holder.filenameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.resultView.setText(record.newName);
			holder.filenameView.setPaintFlags(holder.filenameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}

		if (this.fragment instanceof ArchivePreviewFragment) {
			holder.filenameView.setText(ArchiveFile.getFormattedFileName(this.context, record.file, record.exifDate));
		} else {
			holder.filenameView.setText(record.file.getName());
		}

		// Runs after the name is set, so the excluded label is appended to the name chosen above.
		if (record.changed) {
			TextView filenameView = holder.filenameView;
			StringBuilder builder = new StringBuilder();
			builder.append(holder.filenameView.getText());
			builder.append(" (");
			builder.append(this.context.getString(R.string.excluded));
			builder.append(")");
			filenameView.setText(builder.toString());
		}

		if (record.fileDate == null) {
			holder.currentView.setVisibility(View.GONE);
			holder.currentTitleView.setVisibility(View.GONE);
		} else {
			holder.currentView.setVisibility(View.VISIBLE);
			holder.currentTitleView.setVisibility(View.VISIBLE);
			holder.currentView.setText(DateUtils.formatDotted(record.fileDate));
		}

		// The new date is shown only for selected records that have one; unselected rows hide it.
		if (record.filenameDate != null && record.selected) {
			holder.afterTitleView.setVisibility(View.VISIBLE);
			holder.afterView.setVisibility(View.VISIBLE);
			holder.afterView.setText(DateUtils.formatDotted(record.filenameDate));
		} else {
			holder.afterView.setVisibility(View.GONE);
			holder.afterTitleView.setVisibility(View.GONE);
		}

		// BrivaLix previews judge the EXIF date and filename previews judge the date parsed from
		// the name; a year before 2000 shows the warning button and bolds the new date.
		if (record.exifDate != null && this.fragment instanceof BrivaLixPreviewFragment) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(record.exifDate);
			boolean isOld = calendar.get(Calendar.YEAR) < 2000;
			if (isOld) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.GONE;
			}

			holder.oldWarningButton.setVisibility(visibility);
			holder.oldWarningButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PreviewListAdapter.this.context);
					builder.setCancelable(false);
					builder.setTitle(R.string.old_dates_warning);
					builder.setMessage(PreviewListAdapter.this.context.getString(R.string.old_dates_warning_desc));
					builder.setPositiveButton(android.R.string.ok, null);
					builder.show();
				}
			});
			if (isOld) {
				holder.afterView.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				holder.afterView.setTypeface(Typeface.DEFAULT);
			}
		} else if (record.filenameDate != null && this.fragment instanceof ParseFilenamePreviewFragment) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(record.filenameDate);
			boolean isOld = calendar.get(Calendar.YEAR) < 2000;
			if (isOld) {
				visibility = View.VISIBLE;
			} else {
				visibility = View.GONE;
			}

			holder.oldWarningButton.setVisibility(visibility);
			holder.oldWarningButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PreviewListAdapter.this.context);
					builder.setCancelable(false);
					builder.setTitle(R.string.old_dates_warning);
					builder.setMessage(PreviewListAdapter.this.context.getString(R.string.old_dates_warning_desc));
					builder.setPositiveButton(android.R.string.ok, null);
					builder.show();
				}
			});
			if (isOld) {
				holder.afterView.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				holder.afterView.setTypeface(Typeface.DEFAULT);
			}
		} else {
			holder.oldWarningButton.setVisibility(View.GONE);
			holder.afterView.setTypeface(Typeface.DEFAULT);
		}

		// The remove button loses its listener and ends up hidden in every branch below.
		holder.removeButton.setOnClickListener(null);
		holder.noExifButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new MaterialAlertDialogBuilder(PreviewListAdapter.this.context).setTitle(R.string.no_exif).setMessage(R.string.no_exif_desc).setPositiveButton(android.R.string.ok, null).show();
			}
		});
		holder.editDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PreviewListAdapter.this.showDatePicker(childPosition, holder, record);
			}
		});
		holder.removeButton.setVisibility(View.GONE);
		// Tapping the thumbnail, the name or any date text opens the same file preview.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		holder.filenameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		holder.currentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		holder.currentTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		holder.afterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		holder.afterTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigation.openFilePreview(PreviewListAdapter.this.context, record.file);
			}
		});
		if (record.changed) {
			holder.removeButton.setVisibility(View.GONE);
		}

		// Archive previews hide the current-date, edit, remove and no-EXIF controls and retitle
		// the remaining date row.
		if (this.fragment instanceof ArchivePreviewFragment) {
			holder.currentTitleView.setVisibility(View.GONE);
			holder.currentView.setVisibility(View.GONE);
			holder.noExifButton.setVisibility(View.GONE);
			holder.removeButton.setVisibility(View.GONE);
			holder.editDateButton.setVisibility(View.GONE);
			holder.afterTitleView.setText(R.string.date);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same lookup as getChild; the count shown in each group header comes from here.
		return ((List) this.childrenByGroup.get((DateCheckResult.DateStatus) this.groupKeys.get(groupPosition))).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groupKeys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groupKeys.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (long) groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			// Only the layout is recycled; every field is set again below.
			view = this.inflater.inflate(R.layout.preview_group_header, parent, false);
		}

		TextView titleView = (TextView) view.findViewById(R.id.group_title);
		TextView countView = (TextView) view.findViewById(R.id.group_count);
		ImageView indicatorView = (ImageView) view.findViewById(R.id.group_indicator);
		ImageView iconView = (ImageView) view.findViewById(R.id.group_icon);
		DateCheckResult.DateStatus status = (DateCheckResult.DateStatus) this.getGroup(groupPosition);

		String title;
		try {
			// Falls back to the enum name when the status's message resource cannot be loaded.
			title = this.context.getString(status.getMessageRes());
		} catch (Exception e) {
			title = status.name();
		}

		titleView.setText(title);
		countView.setText(String.valueOf(this.getChildrenCount(groupPosition)));
		float rotation;
		// The indicator turns 180 degrees while the group is open.
		if (isExpanded) {
			rotation = 180.0F;
		} else {
			rotation = 0.0F;
		}

		indicatorView.setRotation(rotation);

		try {
			// A status whose icon resource cannot be set leaves the icon as it was.
			iconView.setImageResource(status.getIconRes());
			return view;
		} catch (Exception e) {
			return view;
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// Nudges the first visible row left and right to show that rows can be swiped.
	private void showSwipeHintOnce(ExpandableListView listView) {
		if (listView == null) {
			return;
		}

		// Animates only the first visible row that has all three swipe views; rows missing any of
		// them are skipped.
		for (int index = 0; index < listView.getChildCount(); ++index) {
			View child = listView.getChildAt(index);
			if (child != null) {
				final View foreground = child.findViewById(R.id.swipe_foreground);
				final View background = child.findViewById(R.id.swipe_background);
				final ImageView icon = (ImageView) child.findViewById(R.id.swipe_icon);
				if (foreground == null || background == null || icon == null) {
					continue;
				}

				// The hint travels 56 dp, less than the 96 dp swipe clamp.
				final float distance = DensityUtils.dpToPixels(56.0F, this.context);

				// The first leg moves left and shows the red delete style with the icon at the end
				// edge, matching the look of a real left swipe.
				this.styleSwipeAction(background, icon, false);
				background.setVisibility(View.VISIBLE);
				foreground.animate().translationX(-distance).setDuration(350L).withEndAction(new Runnable() {
					@Override
					public void run() {
						PreviewListAdapter.this.resetSwipe(foreground, background, icon, distance);
					}
				}).start();
				int hintCount = Prefs.getPrefs(this.context).getInt("pref_preview_swipe_hint_count_v2", 0);
				// One showing counts toward the limit of three checked in setupSwipeList; when no
				// row qualifies, the count is not raised.
				Prefs.getPrefs(this.context).edit().putInt("pref_preview_swipe_hint_count_v2", hintCount + 1).apply();
				return;
			}
		}
	}

	/**
	 * Caches a row's views in the row's tag so a rebind skips repeated view lookups.
	 */
	public static class ViewHolder {
		ImageView imageView;
		ImageView swipeIcon;
		View swipeBackground;
		View swipeForeground;
		TextView afterTitleView;
		TextView afterView;
		TextView currentTitleView;
		TextView currentView;
		TextView filenameView;
		TextView resultView;
		ImageButton editDateButton;
		ImageButton noExifButton;
		ImageButton oldWarningButton;
		ImageButton removeButton;
	}
}
