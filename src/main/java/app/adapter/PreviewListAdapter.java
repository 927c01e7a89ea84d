/*
 * Feeds an ExpandableListView with DateCheckResult items grouped by their DateStatus, one group
 * per distinct status, and lets the user swipe file rows to exclude them from processing or bring
 * them back. The constructors bucket the items into groups and itemsByGroup and sort the groups.
 * initList then waits for layout, expands the first group, attaches one touch listener that drives
 * swipes, and may play a short hint animation. A completed swipe flips item.changed, mirrors it
 * into the flow's static selection list and its ignore list, and rebinds the row. The edit-date
 * button collects a new date by text or pickers, writes it to the file on a worker thread, and
 * updates the row back on the main thread; the runtime type of the owning fragment selects most
 * flow-specific behaviour.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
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

import dialog.CounterHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.BrivaLixFragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;
import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppFragment;
import eu.ralvavik.lansavik.fragments.whatsapp.WhatsAppPreviewFragment;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;

import colorcompat.ResourceColors;

import imageload.ImageLoadOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.DateCheckResult;
import app.model.MediaItem;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ExifHelper;
import app.util.ExifToolUtils;
import app.util.FileLogger;
import app.util.IgnoreListStore;
import app.util.MediaFileTypes;
import app.util.MediaScanUtils;
import app.util.Navigation;
import app.util.Prefs;
import app.util.ThemeUtils;

import decode.BitmapFormat;
import diskcache.DiskCacheMode;

import viewcompat.ViewTint;

/**
 * All adapter state lives in groups, the ordered statuses, and itemsByGroup, each status with its
 * items. Only groupItems rebuilds them, so getGroup, getChild and the counts always index through
 * the sorted groups list into the map.
 */
public class PreviewListAdapter extends BaseExpandableListAdapter {
    /**
     * Distinct statuses after sorting; a group position is an index into this list.
     */
    private final List groups = new ArrayList<>();
    /**
     * Maps each status to its items in input order; the LinkedHashMap keeps statuses in first-seen
     * order until sortGroups reorders the groups list.
     */
    private final Map itemsByGroup = new LinkedHashMap<>();
    private final LayoutInflater inflater;
    /**
     * Set by the first setupSwipeTouch call so a later initList does not build the touch listener
     * again.
     */
    private boolean swipeTouchAttached = false;
    /**
     * Optional sort key per status read by sortGroups; a status without an entry falls back to its
     * getCode().
     */
    private final Map statusOrder = new LinkedHashMap<>();
    Context context;
    /**
     * Logger handed to the metadata writers and used for the video write-failure message.
     */
    FileLogger listener;
    /**
     * Null when the list-view constructor is used, and then every instanceof check in this class
     * is false; otherwise its type picks the flow's ignore list, selection list, warnings and
     * swipe rules.
     */
    androidx.fragment.app.Fragment fragment;

    /**
     * Shared setup for both public constructors; every element of items must be a DateCheckResult,
     * because groupItems casts each one.
     */
    private PreviewListAdapter(Context context, List items, FileLogger listener) {
        // Cache context and inflater for row creation.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        // Group items by status.
        this.groupItems(items);
    }

    /**
     * For callers that already hold the list view; a null preview leaves the list without swipe
     * handling, group expansion or hint.
     */
    public PreviewListAdapter(Context context, List items, FileLogger listener, ExpandableListView preview) {
        this(context, items, listener);
        if (preview != null) {
            this.initList(preview);
        }
    }

    /**
     * Looks for preview_list inside batch_preview within the fragment's view. When the fragment,
     * its view or either lookup is missing, or the found view is not an ExpandableListView,
     * initList never runs.
     */
    public PreviewListAdapter(androidx.fragment.app.Fragment fragment, Context context, List items, FileLogger listener) {
        this(context, items, listener);
        this.fragment = fragment;
        if (fragment == null) {
            return;
        }
        // The view returned by fragment.C0() is the one searched; null ends setup here.
        View view = fragment.C0();
        if (view == null) {
            return;
        }
        View root = view.findViewById(R.id.batch_preview);
        View candidate = root != null ? root.findViewById(R.id.preview_list) : null;
        ExpandableListView listView = candidate instanceof ExpandableListView ? (ExpandableListView)candidate : null;
        if (listView != null) {
            this.initList(listView);
        }
    }

    /**
     * Only selected items may be swiped; null items and every row in the archive flow are refused,
     * which makes the touch listener ignore the gesture from its start.
     */
    private boolean canSwipe(DateCheckResult item) {
        // ArchivePreviewFragment does not support swipe actions.
        if (this.fragment instanceof ArchivePreviewFragment) {
            return false;
        }
        return item != null && item.selected;
    }

    /**
     * This checks the top group after sorting. BrivaLix hints only when Incorrect is on top,
     * other flows also when NoExif is on top, and the archive flow never does.
     */
    private boolean shouldShowSwipeHint() {
        // Only show swipe hint when there is a relevant (incorrect) group at top.
        if (this.fragment instanceof ArchivePreviewFragment) {
            return false;
        }
        // No groups means no top row to hint on.
        if (this.groups.isEmpty()) {
            return false;
        }
        // groups is already sorted, so index 0 is the status the user sees first.
        DateCheckResult.DateStatus firstStatus = (DateCheckResult.DateStatus)this.groups.get(0);
        if (this.fragment instanceof BrivaLixPreviewFragment) {
            return firstStatus == DateCheckResult.DateStatus.Incorrect;
        }
        return firstStatus == DateCheckResult.DateStatus.Incorrect || firstStatus == DateCheckResult.DateStatus.NoExif;
    }

    /**
     * This runs on the main thread once the write has finished. ParseFilename takes the file out
     * of ParseFilenameMainFragment.pendingFiles. Every other flow, WhatsApp and archive included,
     * takes it out of BrivaLixFragment.forceProcessFiles.
     */
    private void applyManualDate(DateCheckResult item, Calendar calendar, String exifDate, ViewHolder holder) {
        // Reflect the manually set date in the list item.
        item.filenameDate = calendar.getTime();
        item.newName = this.context.getString(R.string.date_manually_set) + " " + exifDate;
        // The remove button is set to 4 in every flow, then to 8 for BrivaLix.
        holder.removeButton.setVisibility(4);
        if (this.fragment instanceof BrivaLixPreviewFragment) {
            holder.removeButton.setVisibility(8);
        }
        // Drops the file from the flow's pending list; WhatsApp and archive rows use the BrivaLix
        // list here.
        if (this.fragment instanceof ParseFilenamePreviewFragment) {
            ParseFilenameMainFragment.pendingFiles.remove(item.file);
        } else {
            BrivaLixFragment.forceProcessFiles.remove(item.file);
        }
        // Rebinds every visible row so the after date, result text and button visibility reflect
        // the new values.
        this.notifyDataSetChanged();
    }

    /**
     * Runs on the single-thread executor made by startDateChange; until the post it touches only
     * the file and the media store, never views.
     */
    private void setDateInBackground(boolean isPicture, MediaItem file, Calendar calendar, Handler mainHandler, DateCheckResult item, String exifDate, ViewHolder holder, ExecutorService executor) {
        // Errors while writing the metadata are ignored
        if (isPicture) {
            // Images try ExifHelper first and, if it throws, fall back to
            // ExifToolUtils.setAllDates; a failure of the fallback is dropped silently.
            try {
                ExifHelper.writeDateToFile(this.context, file, calendar.getTime(), this.listener);
            }
            catch (Exception e) {
                try {
                    ExifToolUtils.setAllDates(this.context, file, calendar.getTime(), this.listener);
                }
                catch (Exception ignored) {
                }
            }
        } else {
            // Non-image files go straight to ExifToolUtils; a false result is logged and a thrown
            // exception is dropped.
            try {
                if (!ExifToolUtils.setCreateAndModifyDates(this.context, file, calendar.getTime(), this.listener)) {
                    this.listener.log("Failed to set metadata for video");
                }
            }
            catch (Exception ignored) {
            }
        }
        // The file's modification time is set to the chosen instant whether or not a metadata
        // write succeeded, then the media store is updated with that time.
        file.setLastModified(calendar.getTime().getTime());
        MediaScanUtils.updateMediaDate(this.context, file.getPath2(), isPicture, file.lastModified(), true);
        // Views may only be changed on the main thread, so the row update is posted to a handler
        // bound to the main looper.
        mainHandler.post(() -> this.applyManualDate(item, calendar, exifDate, holder));
        // shutdown lets the one-off executor's thread finish once this task returns; the posted
        // runnable is unaffected because it runs on the main thread.
        executor.shutdown();
    }

    /**
     * Second half of the hint: switches the background to the excluded look, waits 150 ms, slides
     * the row right by distance over 350 ms, back to 0 over 350 ms, then hides the background.
     */
    private void hideSwipeAction(View swipeBackground, ImageView swipeIcon, View foreground, float distance) {
        this.setSwipeIconState(swipeBackground, swipeIcon, true);
        foreground.postDelayed(() -> foreground.animate().translationX(distance).setDuration(350L).withEndAction(() -> foreground.animate().translationX(0.0f).setDuration(350L).withEndAction(() -> swipeBackground.setVisibility(8)).start()).start(), 150L);
    }

    /**
     * Middle step of the hint, returning the row from its left offset to 0 over 350 ms before
     * hideSwipeAction. With the first 350 ms slide in showSwipeHint the whole hint lasts 350 + 350
     * + 150 + 350 + 350 = 1550 ms.
     */
    private void resetSwipe(View foreground, View swipeBackground, ImageView swipeIcon, float distance) {
        foreground.animate().translationX(0.0f).setDuration(350L).withEndAction(() -> this.hideSwipeAction(swipeBackground, swipeIcon, foreground, distance)).start();
    }

    /**
     * Stores the file path in, or removes it from, the ignore list chosen by getSwipeStoreKind; a
     * missing item, file, context, store or path leaves storage untouched.
     */
    private void saveExcludeState(DateCheckResult item, boolean excluded) {
        if (item == null || item.file == null) {
            return;
        }
        // Persist the exclusion state in the ignore list of the current flow.
        if (this.context == null) {
            return;
        }
        IgnoreListStore.IgnoreType store = this.getSwipeStoreKind();
        if (store == null) {
            return;
        }
        String path = item.file.getPath2();
        if (path == null) {
            return;
        }
        // A second swipe on the same row removes the path that the first one added.
        if (excluded) {
            IgnoreListStore.addToIgnoreList(this.context, store, path);
        } else {
            IgnoreListStore.removeFromIgnoreList(this.context, store, path);
        }
    }

    /**
     * Works on the raw row view handed over by the touch listener instead of a ViewHolder, looking
     * each view up by id so any missing one is just skipped.
     */
    private void bindRowText(View root, DateCheckResult item) {
        if (root == null || item == null) {
            return;
        }
        // Rebind row texts after exclusion toggle so UI reflects the new state immediately.
        TextView filename = root.findViewById(R.id.filename);
        TextView result = root.findViewById(R.id.result);
        View swipeBackground = root.findViewById(R.id.swipe_background);
        ImageView swipeIcon = root.findViewById(R.id.swipe_icon);
        // Same naming rule as getChildView: archive rows get a name built by ArchiveFile from the
        // file and its exifDate, other rows the plain file name.
        String name = this.fragment instanceof ArchivePreviewFragment ? ArchiveFile.getFormattedFileName(this.context, item.file, item.exifDate) : item.file.getName();
        if (item.changed) {
            if (result != null) {
                result.setText(R.string.excluded);
            }
            if (filename != null) {
                // 0x10 is the paint strike-through flag; OR-ing it in crosses out an excluded name
                // while keeping the other paint flags.
                filename.setPaintFlags(filename.getPaintFlags() | 0x10);
                filename.setText(name + " (" + this.context.getString(R.string.excluded) + ")");
            }
        } else {
            if (result != null) {
                result.setText(item.newName);
            }
            if (filename != null) {
                // 0xFFFFFFEF has every bit set except 0x10, so the AND clears only strike-through.
                filename.setPaintFlags(filename.getPaintFlags() & 0xFFFFFFEF);
                filename.setText(name);
            }
        }
        // Colors follow the new state: green with the struck delete icon once excluded, red with
        // the plain delete icon otherwise.
        if (swipeBackground != null && swipeIcon != null) {
            int bgColor = item.changed ? R.color.green : R.color.red;
            int iconRes = item.changed ? R.drawable.delete_strike : R.drawable.delete;
            ViewTint.setBackgroundTint(swipeBackground, ColorStateList.valueOf(ResourceColors.getColor(this.context, bgColor)));
            swipeIcon.setImageResource(iconRes);
            swipeIcon.setColorFilter(ResourceColors.getColor(this.context, R.color.white));
        }
    }

    /**
     * Computes the date string and the image-or-other decision on the caller's thread, then hands
     * the write to a new single-thread executor so file work stays off the main thread.
     */
    private void startDateChange(Calendar calendar, MediaItem file, DateCheckResult item, ViewHolder holder) {
        String exifDate = DateUtils.formatExif(calendar.getTime());
        // The choice between the image and the other metadata path rests on the file name alone.
        boolean isPicture = MediaFileTypes.isImageFile(file.getName());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> this.setDateInBackground(isPicture, file, calendar, mainHandler, item, exifDate, holder, executor));
    }

    /**
     * Called from the constructors; the steps need a laid-out list with rows, so they are posted
     * to the list's message queue instead of running now.
     */
    private void initList(ExpandableListView preview) {
        // Initialize list after layout pass to ensure geometry available.
        preview.post(new Runnable(){

            private void showHint(ExpandableListView preview) {
                PreviewListAdapter.this.showSwipeHint(preview);
            }

            @Override
            public void run() {
                // The first group is expanded before anything else so child rows exist when swipes
                // start and when the delayed hint searches for a row.
                PreviewListAdapter.this.expandFirstGroupIfAny(preview);
                PreviewListAdapter.this.setupSwipeTouch(preview);
                boolean shouldHint = PreviewListAdapter.this.shouldShowSwipeHint();
                // The hint repeats only while the stored counter is below 3; a counter of 2 allows
                // one more showing, which showSwipeHint raises to 3.
                if (!shouldHint || Prefs.getPrefs(PreviewListAdapter.this.context).getInt("pref_preview_swipe_hint_count_v2", 0) >= 3) return;
                // The 700 ms delay gives the expanded rows time to be drawn before one is
                // animated.
                preview.postDelayed(() -> this.showHint(preview), 700L);
            }
        });
    }

    /**
     * Styles the background by exclusion state and places the icon: excluded puts it at the start
     * edge with a 24 dp start margin, otherwise at the end edge with a 24 dp end margin.
     */
    private void setSwipeIconState(View background, ImageView icon, boolean isExcluded) {
        int bgColor = isExcluded ? R.color.green : R.color.red;
        int iconRes = isExcluded ? R.drawable.delete_strike : R.drawable.delete;
        ViewTint.setBackgroundTint(background, ColorStateList.valueOf(ResourceColors.getColor(this.context, bgColor)));
        icon.setImageResource(iconRes);
        icon.setColorFilter(ResourceColors.getColor(this.context, R.color.white));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)icon.getLayoutParams();
        if (isExcluded) {
            // Gravity combining start and vertical centre.
            params.gravity = 8388627;
            params.setMarginEnd(0);
            params.setMarginStart((int)DensityUtils.dpToPixels(24.0f, this.context));
        } else {
            // Gravity combining end and vertical centre.
            params.gravity = 8388629;
            params.setMarginStart(0);
            params.setMarginEnd((int)DensityUtils.dpToPixels(24.0f, this.context));
        }
        icon.setLayoutParams(params);
    }

    /**
     * Sorts groups by their statusOrder value, or by getCode() when none, lower first; equal codes
     * fall back to the enum names compared alphabetically. For codes 2 and 0, the status with code
     * 0 becomes group 0.
     */
    private void sortGroups() {
        Collections.sort(this.groups, new Comparator<DateCheckResult.DateStatus>(){

            @Override
            public int compare(DateCheckResult.DateStatus status1, DateCheckResult.DateStatus status2) {
                int code1 = PreviewListAdapter.this.statusOrder.containsKey(status1) ? (Integer)PreviewListAdapter.this.statusOrder.get(status1) : status1.getCode();
                int code2 = PreviewListAdapter.this.statusOrder.containsKey(status2) ? (Integer)PreviewListAdapter.this.statusOrder.get(status2) : status2.getCode();
                if (code1 != code2) {
                    return Integer.compare(code1, code2);
                }
                return status1.name().compareTo(status2.name());
            }
        });
    }

    /**
     * item.changed is the row's exclusion flag, and flipping it is the whole swipe action; the two
     * calls mirror the new value into the in-memory list and the stored ignore list.
     */
    private void toggleExcluded(DateCheckResult item) {
        boolean excluded = !item.changed;
        item.changed = excluded;
        // Keep in-memory selection lists in sync with the user's toggle for the current flow.
        this.updateExcludedList(item, excluded);
        // Persist the exclude flag into the appropriate ignore list.
        this.saveExcludeState(item, excluded);
    }

    /**
     * Animates only the first visible row that has all three swipe views and then returns; group
     * headers lack them and are passed over. The counter goes up only when such a row was found.
     */
    private void showSwipeHint(ExpandableListView preview) {
        if (preview == null) {
            return;
        }
        // Visual hint: swipe one visible row left briefly.
        for (int i = 0; i < preview.getChildCount(); ++i) {
            View child = preview.getChildAt(i);
            if (child == null) continue;
            View foreground = child.findViewById(R.id.swipe_foreground);
            View background = child.findViewById(R.id.swipe_background);
            ImageView icon = child.findViewById(R.id.swipe_icon);
            if (foreground == null || background == null || icon == null) continue;
            // The hint moves 56 dp and never calls toggleExcluded, so it cannot change an item.
            float distance = DensityUtils.dpToPixels(56.0f, this.context);
            this.setSwipeIconState(background, icon, false);
            // Visibility 0 shows the red background behind the row while it slides left.
            background.setVisibility(0);
            foreground.animate().translationX(-distance).setDuration(350L).withEndAction(() -> this.resetSwipe(foreground, background, icon, distance)).start();
            int count = Prefs.getPrefs(this.context).getInt("pref_preview_swipe_hint_count_v2", 0);
            Prefs.getPrefs(this.context).edit().putInt("pref_preview_swipe_hint_count_v2", count + 1).apply();
            return;
        }
    }

    /**
     * Only the ParseFilename, BrivaLix and WhatsApp flows have a selection list; any other
     * fragment returns unchanged.
     */
    private void updateExcludedList(DateCheckResult item, boolean excluded) {
        if (item == null || item.file == null) {
            return;
        }
        // Pick the selection list of the current flow.
        List target = null;
        if (this.fragment instanceof ParseFilenamePreviewFragment) {
            target = ParseFilenameMainFragment.pendingFiles;
        } else if (this.fragment instanceof BrivaLixPreviewFragment) {
            target = BrivaLixFragment.forceProcessFiles;
        } else if (this.fragment instanceof WhatsAppPreviewFragment) {
            target = WhatsAppFragment.selectedFiles;
        } else {
            return;
        }
        if (target == null) {
            return;
        }
        // Excluding removes the file; including adds it only when absent, so repeated toggles
        // never leave a duplicate.
        if (excluded) {
            target.remove(item.file);
        } else if (!target.contains(item.file)) {
            target.add(item.file);
        }
    }

    /**
     * Runs on every move of an active swipe: the colors show the item's current exclusion state,
     * while the icon side follows the drag direction.
     */
    private void applySwipeState(View background, ImageView icon, DateCheckResult item, float dx) {
        if (background == null || icon == null || item == null) {
            return;
        }
        // Update background color and icon alignment for the swipe direction.
        int bgColor = item.changed ? R.color.green : R.color.red;
        int iconRes = item.changed ? R.drawable.delete_strike : R.drawable.delete;
        ViewTint.setBackgroundTint(background, ColorStateList.valueOf(ResourceColors.getColor(this.context, bgColor)));
        icon.setImageResource(iconRes);
        icon.setColorFilter(ResourceColors.getColor(this.context, R.color.white));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)icon.getLayoutParams();
        if (dx < 0.0f) {
            // Keep the icon visible by right-aligning it with a margin while swiping left.
            params.gravity = 8388629;
            params.setMarginStart(0);
            params.setMarginEnd((int)DensityUtils.dpToPixels(24.0f, this.context));
        } else {
            // A drag right, dx 0 or more, puts the icon at the start edge with a 24 dp start
            // margin.
            params.gravity = 8388627;
            params.setMarginEnd(0);
            params.setMarginStart((int)DensityUtils.dpToPixels(24.0f, this.context));
        }
        icon.setLayoutParams(params);
    }

    /**
     * Installs one touch listener for the whole list that tracks a single row per gesture in its
     * fields. It never consumes the down event, so taps and scrolling still reach the list, and
     * consumes events only once a horizontal swipe is active.
     */
    private void setupSwipeTouch(final ExpandableListView preview) {
        if (this.swipeTouchAttached) {
            return;
        }
        this.swipeTouchAttached = true;
        // touchSlop is the platform's minimum travel before motion counts as a drag; the 96 dp
        // threshold also caps how far a row can be dragged.
        final int touchSlop = ViewConfiguration.get(preview.getContext()).getScaledTouchSlop();
        final float swipeThresholdPx = DensityUtils.dpToPixels(96.0f, this.context);
        preview.setOnTouchListener(new View.OnTouchListener(){
            // Per-gesture state, filled on down and cleared on up, on cancel, or once the gesture
            // turns vertical.
            float startX;
            float startY;
            boolean swiping;
            DateCheckResult item;
            View row;
            View foreground;
            View background;
            ImageView icon;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // Action 0 is ACTION_DOWN: state is reset, then the touched row is resolved
                    // and stored only when every check below passes.
                    case 0: {
                        this.startX = event.getX();
                        this.startY = event.getY();
                        this.swiping = false;
                        this.item = null;
                        this.row = null;
                        this.foreground = null;
                        this.background = null;
                        this.icon = null;
                        // pointToPosition gives a flat list position; -1 means no row lies under
                        // the finger.
                        int pos = preview.pointToPosition((int)this.startX, (int)this.startY);
                        if (pos == -1) {
                            return false;
                        }
                        long packed = preview.getExpandableListPosition(pos);
                        // Packed type 1 is a child row; headers return early so groups keep their
                        // own expand behaviour.
                        if (ExpandableListView.getPackedPositionType((long)packed) != 1) {
                            return false;
                        }
                        int groupPos = ExpandableListView.getPackedPositionGroup((long)packed);
                        int childPos = ExpandableListView.getPackedPositionChild((long)packed);
                        DateCheckResult candidate = (DateCheckResult)PreviewListAdapter.this.getChild(groupPos, childPos);
                        if (!PreviewListAdapter.this.canSwipe(candidate)) {
                            return false;
                        }
                        int firstVisible = preview.getFirstVisiblePosition();
                        // getChildAt counts from the first visible row, so the flat position is
                        // shifted; position 12 with first visible 9 gives child index 3.
                        int childIndex = pos - firstVisible;
                        if (childIndex < 0 || childIndex >= preview.getChildCount()) {
                            return false;
                        }
                        this.row = preview.getChildAt(childIndex);
                        if (this.row == null) {
                            return false;
                        }
                        View editDate = this.row.findViewById(R.id.edit_date);
                        View noExif = this.row.findViewById(R.id.no_exif_info);
                        View oldWarning = this.row.findViewById(R.id.old_warning);
                        // Touches that start on the edit, no-EXIF or old-date buttons are left
                        // alone so those buttons still receive their click.
                        if (PreviewListAdapter.this.isTouchInsideView(event, editDate) || PreviewListAdapter.this.isTouchInsideView(event, noExif) || PreviewListAdapter.this.isTouchInsideView(event, oldWarning)) {
                            return false;
                        }
                        this.foreground = this.row.findViewById(R.id.swipe_foreground);
                        this.background = this.row.findViewById(R.id.swipe_background);
                        this.icon = this.row.findViewById(R.id.swipe_icon);
                        if (this.foreground == null || this.background == null || this.icon == null) {
                            return false;
                        }
                        // Visibility 8 hides the background until the gesture really turns
                        // horizontal.
                        this.background.setVisibility(8);
                        this.item = candidate;
                        // Returns false even for an armed row so the list still receives the down
                        // event for clicks and scrolling.
                        return false;
                    }
                    // Action 2 is ACTION_MOVE.
                    case 2: {
                        if (this.row == null || this.foreground == null) {
                            return false;
                        }
                        float dx = event.getX() - this.startX;
                        float dy = event.getY() - this.startY;
                        if (!this.swiping) {
                            // A swipe starts when horizontal travel passes touchSlop and exceeds
                            // vertical travel; with slop 16, dx 20 and dy 5 starts one, while dx
                            // 10 and dy 20 drops the row and lets the list scroll.
                            if (Math.abs(dx) > (float)touchSlop && Math.abs(dx) > Math.abs(dy)) {
                                this.swiping = true;
                                // Keeps the list and its parents from intercepting the rest of a
                                // horizontal drag.
                                preview.requestDisallowInterceptTouchEvent(true);
                                if (this.background != null) {
                                    this.background.setVisibility(0);
                                }
                            } else if (Math.abs(dy) > (float)touchSlop) {
                                this.row = null;
                                this.item = null;
                                this.foreground = null;
                                this.background = null;
                                this.icon = null;
                                return false;
                            }
                        }
                        if (!this.swiping) {
                            return false;
                        }
                        // The translation is clamped to plus or minus the threshold; with a 192 px
                        // threshold, dx -250 becomes -192.
                        float clamped = Math.max(-swipeThresholdPx, Math.min(swipeThresholdPx, dx));
                        this.foreground.setTranslationX(clamped);
                        PreviewListAdapter.this.applySwipeState(this.background, this.icon, this.item, clamped);
                        return true;
                    }
                    // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; both end the gesture the same
                    // way.
                    case 1: 
                    case 3: {
                        if (this.foreground != null && this.swiping) {
                            // The decision uses the clamped translation actually applied, not the
                            // raw finger distance.
                            float dx = this.foreground.getTranslationX();
                            // Locals keep the row and item because the fields are cleared before
                            // the toggle and the animation run.
                            final DateCheckResult swipedItem = this.item;
                            final View swipedRow = this.row;
                            final View swipeFg = this.foreground;
                            final View swipeBg = this.background;
                            this.swiping = false;
                            this.item = null;
                            this.row = null;
                            this.foreground = null;
                            this.background = null;
                            this.icon = null;
                            // Release at half the threshold or more toggles, in either direction;
                            // with a 192 px threshold, -120 toggles while -80 only snaps back.
                            if (Math.abs(dx) >= swipeThresholdPx * 0.5f && swipedItem != null) {
                                PreviewListAdapter.this.toggleExcluded(swipedItem);
                                PreviewListAdapter.this.bindRowText(swipedRow, swipedItem);
                            }
                            // The row always slides back to 0 over 150 ms, and the background is
                            // hidden only when that ends, so it stays behind the row while it
                            // moves.
                            swipeFg.animate().translationX(0.0f).setDuration(150L).withEndAction(new Runnable(){

                                @Override
                                public void run() {
                                    if (swipeBg != null) {
                                        swipeBg.setVisibility(8);
                                    }
                                }
                            }).start();
                            return true;
                        }
                        // Taps and other non-swipe gestures end here with false so the list
                        // handles them.
                        if (this.background != null) {
                            this.background.setVisibility(8);
                        }
                        this.swiping = false;
                        this.item = null;
                        this.row = null;
                        this.foreground = null;
                        this.background = null;
                        this.icon = null;
                        return false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Same color and icon choice as bindRowText, applied on each child bind from the cached views;
     * icon placement is left to setSwipeIconState and applySwipeState.
     */
    private void bindSwipeColors(ViewHolder holder, DateCheckResult item) {
        if (holder == null || item == null || holder.swipeBackground == null || holder.swipeIcon == null) {
            return;
        }
        // Initialize background and icon on bind so that UI reflects current state.
        int bgColor = item.changed ? R.color.green : R.color.red;
        int iconRes = item.changed ? R.drawable.delete_strike : R.drawable.delete;
        ViewTint.setBackgroundTint(holder.swipeBackground, ColorStateList.valueOf(ResourceColors.getColor(this.context, bgColor)));
        holder.swipeIcon.setImageResource(iconRes);
        holder.swipeIcon.setColorFilter(ResourceColors.getColor(this.context, R.color.white));
    }

    /**
     * Both editing paths start from the file's last-modified time and fill one shared Calendar,
     * which startDateChange then writes to the file.
     */
    private void editDate(final int childPosition, final ViewHolder holder, final DateCheckResult item) {
        final MediaItem file = item.file;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(file.lastModified()));
        // Text input must match this pattern exactly, for example 2021.03.14 09:26:53; the same
        // formatter checks while typing and parses on OK.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        Date initialDate = new Date(file.lastModified());
        // The date_as_text preference, false by default, picks the text dialog over the date and
        // time pickers.
        if (Prefs.getPrefs(this.context).getBoolean("date_as_text", false)) {
            /*
               This branch is for editing the date as text.
            */
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
            View inputView = inflater.inflate(R.layout.enter_date, null);
            final TextInputEditText input = (TextInputEditText)inputView.findViewById(R.id.datetime);
            input.setText(dateFormat.format(new Date(file.lastModified())));
            final androidx.appcompat.app.AlertDialog alertDialog = new CounterHelper(this.context).setTitle(R.string.setdate).setView(inputView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Parses once more on OK; on a parse failure nothing is written and the
                        // dialog still closes.
                        Date enteredDate = dateFormat.parse(input.getText().toString());
                        calendar.setTime(enteredDate);
                        PreviewListAdapter.this.startDateChange(calendar, file, item, holder);
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null).create();
            alertDialog.show();
            // The text is set again after show but before the watcher is added, so this first
            // value is not checked and OK starts enabled.
            input.setText(dateFormat.format(initialDate));
            input.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        dateFormat.parse(s.toString());
                        // Button -1 is the positive button, enabled only while the text parses.
                        alertDialog.getButton(-1).setEnabled(true);
                    }
                    catch (ParseException e) {
                        input.setError(PreviewListAdapter.this.context.getString(R.string.invalid_date) + "." + PreviewListAdapter.this.context.getString(R.string.required_format));
                        alertDialog.getButton(-1).setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        } else {
            // Calendar fields 1, 2 and 5 are year, zero-based month and day of month, presetting
            // the date picker.
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(null, calendar.get(1), calendar.get(2), calendar.get(5));
            // Fields 11 and 12 are hour of day and minute; the clock style follows the device's
            // 24-hour setting.
            final com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePicker = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(null, calendar.get(11), calendar.get(12), DateFormat.is24HourFormat(this.context));
            timePicker.T2(true);
            timePicker.i3(ResourceColors.getColor(this.context, R.color.colorAccent));
            timePicker.o3(ThemeUtils.isNightMode(this.context));
            datePicker.R2(ResourceColors.getColor(this.context, R.color.colorAccent));
            datePicker.V2(ThemeUtils.isNightMode(this.context));
            datePicker.setOnDateSetListener(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener(){

                @Override
                public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The picked date goes into the shared calendar before the time picker opens
                    // through the fragment; any exception while showing it produces a toast
                    // instead.
                    calendar.set(1, year);
                    calendar.set(2, monthOfYear);
                    calendar.set(5, dayOfMonth);
                    try {
                        timePicker.show(PreviewListAdapter.this.fragment.m0(), null);
                    }
                    catch (Exception e) {
                        Toast.makeText(PreviewListAdapter.this.context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            timePicker.setOnTimeSetListener(new com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener(){

                @Override
                public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
                    // Field 13 is the second; once set, the calendar holds the full date and time
                    // and the write starts.
                    calendar.set(11, hourOfDay);
                    calendar.set(12, minute);
                    calendar.set(13, second);
                    PreviewListAdapter.this.startDateChange(calendar, file, item, holder);
                }
            });
            try {
                datePicker.show(this.fragment.m0(), null);
            }
            catch (Exception e) {
                Toast.makeText(this.context, R.string.action_crashed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expands the first group that has children and stops; an exception from expandGroup also
     * stops. groupItems creates a group only together with its first item, so group 0 qualifies
     * whenever there are groups.
     */
    private void expandFirstGroupIfAny(ExpandableListView preview) {
        if (preview == null || this.getGroupCount() == 0) {
            return;
        }
        // Expand the first group that has children.
        for (int i = 0; i < this.getGroupCount(); ++i) {
            if (this.getChildrenCount(i) <= 0) continue;
            try {
                preview.expandGroup(i);
            }
            catch (Exception e) {
                return;
            }
            return;
        }
    }

    /**
     * Maps the flow to its ignore list; archive and any other fragment get null, which makes
     * saveExcludeState do nothing.
     */
    private IgnoreListStore.IgnoreType getSwipeStoreKind() {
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
     * Clears and rebuilds both structures: a status gets its group with its first item, items keep
     * input order within their group, then the groups are sorted. Statuses A, B, A give group A
     * with two items and group B with one.
     */
    private void groupItems(List items) {
        this.itemsByGroup.clear();
        this.groups.clear();
        for (DateCheckResult item : (List<DateCheckResult>)items) {
            DateCheckResult.DateStatus status = item.status;
            if (!this.itemsByGroup.containsKey(status)) {
                this.itemsByGroup.put(status, new ArrayList());
                this.groups.add(status);
            }
            ((List)this.itemsByGroup.get(status)).add(item);
        }
        this.sortGroups();
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
     * included; only a view with visibility 0 can match, so hidden buttons never block a swipe.
     */
    private boolean isTouchInsideView(MotionEvent event, View target) {
        if (target == null || target.getVisibility() != 0) {
            return false;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= (float)location[0] && x <= (float)(location[0] + target.getWidth()) && y >= (float)location[1] && y <= (float)(location[1] + target.getHeight());
    }

    /**
     * The group position indexes the sorted groups list and the child position indexes that
     * status's items; out-of-range positions throw from the lists.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        DateCheckResult.DateStatus status = (DateCheckResult.DateStatus)this.groups.get(groupPosition);
        List items = (List)this.itemsByGroup.get(status);
        return items.get(childPosition);
    }

    /**
     * Ids are plain positions, in line with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one file row; rows are recycled, so swipe offsets, strike-through, typeface and
     * visibilities left by an earlier item are reset here.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        final DateCheckResult item = (DateCheckResult)this.getChild(groupPosition, childPosition);
        // A recycled row carries its ViewHolder in the tag, avoiding repeated findViewById calls.
        if (view != null) {
            holder = (ViewHolder)view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.preview_list_item_delete, parent, false);
            holder = new ViewHolder();
            holder.filenameView = (TextView)view.findViewById(R.id.filename);
            holder.resultView = (TextView)view.findViewById(R.id.result);
            holder.currentView = (TextView)view.findViewById(R.id.current);
            holder.afterView = (TextView)view.findViewById(R.id.after);
            holder.currentTitleView = (TextView)view.findViewById(R.id.current_title);
            holder.afterTitleView = (TextView)view.findViewById(R.id.after_title);
            holder.thumbnailView = (ImageView)view.findViewById(R.id.image);
            holder.removeButton = (ImageButton)view.findViewById(R.id.remove);
            holder.editDateButton = (ImageButton)view.findViewById(R.id.edit_date);
            holder.noExifButton = (ImageButton)view.findViewById(R.id.no_exif_info);
            holder.oldWarningButton = (ImageButton)view.findViewById(R.id.old_warning);
            holder.swipeForeground = view.findViewById(R.id.swipe_foreground);
            holder.swipeBackground = view.findViewById(R.id.swipe_background);
            holder.swipeIcon = (ImageView)view.findViewById(R.id.swipe_icon);
            view.setTag(holder);
        }
        // A recycled row may still be shifted or show its background from an earlier swipe, so
        // both are reset.
        if (holder.swipeForeground != null) {
            holder.swipeForeground.setTranslationX(0.0f);
        }
        if (holder.swipeBackground != null) {
            holder.swipeBackground.setVisibility(8);
        }
        this.bindSwipeColors(holder, item);
        // The no-EXIF info button appears only for NoExif rows in the BrivaLix flow.
        boolean showNoExif = this.fragment instanceof BrivaLixPreviewFragment && item.status == DateCheckResult.DateStatus.NoExif;
        holder.noExifButton.setVisibility(showNoExif ? 0 : 8);
        // Thumbnails are 54 dp squares, and Glide is asked to load at that same size.
        int size = (int)DensityUtils.dpToPixels(54.0f, this.context);
        ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
        params.width = size;
        params.height = size;
        holder.thumbnailView.setLayoutParams(params);
        // Any exception while building or starting the load is swallowed and the thumbnail stays
        // as it was.
        try {
            Glide.with(this.context).load(item.file.getUri()).apply(new ImageLoadOptions().override(size, size)).diskCacheStrategy(DiskCacheMode.ALL).format(BitmapFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheMode.AUTOMATIC).j0(true).priority(Priority.IMMEDIATE).j().l().e().into(holder.thumbnailView);
        }
        catch (Exception exception) {
            // Ignore errors while setting image
        }
        // Excluded rows show the excluded label and a struck-through name; included rows clear the
        // flag bit again because the view may be recycled.
        if (item.changed) {
            holder.resultView.setText(R.string.excluded);
            holder.filenameView.setPaintFlags(holder.filenameView.getPaintFlags() | 0x10);
        } else {
            holder.resultView.setText(item.newName);
            holder.filenameView.setPaintFlags(holder.filenameView.getPaintFlags() & 0xFFFFFFEF);
        }
        if (this.fragment instanceof ArchivePreviewFragment) {
            String formattedName = ArchiveFile.getFormattedFileName(this.context, item.file, item.exifDate);
            holder.filenameView.setText(formattedName);
        } else {
            holder.filenameView.setText(item.file.getName());
        }
        // Appended after the name is set, so it applies to both the archive name and the plain
        // name.
        if (item.changed) {
            holder.filenameView.setText(holder.filenameView.getText() + " (" + this.context.getString(R.string.excluded) + ")");
        }
        // The current date and its title are hidden when the item has no fileDate.
        if (item.fileDate == null) {
            holder.currentView.setVisibility(8);
            holder.currentTitleView.setVisibility(8);
        } else {
            holder.currentView.setVisibility(0);
            holder.currentTitleView.setVisibility(0);
            holder.currentView.setText(DateUtils.formatDotted(item.fileDate));
        }
        // The after date shows only for selected items that have a filenameDate, which
        // applyManualDate sets after a manual edit.
        if (item.filenameDate != null && item.selected) {
            holder.afterTitleView.setVisibility(0);
            holder.afterView.setVisibility(0);
            holder.afterView.setText(DateUtils.formatDotted(item.filenameDate));
        } else {
            holder.afterView.setVisibility(8);
            holder.afterTitleView.setVisibility(8);
        }
        // The pre-2000 warning is checked against exifDate in BrivaLix and against filenameDate
        // in ParseFilename. Old dates also make the after date bold.
        if (item.exifDate != null && this.fragment instanceof BrivaLixPreviewFragment) {
            Calendar exifDate = Calendar.getInstance();
            exifDate.setTime(item.exifDate);
            int year = exifDate.get(1);
            // An exifDate in 1999 shows the warning and a bold after date; any year from 2000 on
            // hides it and restores the plain typeface.
            boolean isPre2000 = year < 2000;
            holder.oldWarningButton.setVisibility(isPre2000 ? 0 : 8);
            holder.oldWarningButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    CounterHelper alertBuilder = new CounterHelper(PreviewListAdapter.this.context);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle(R.string.old_dates_warning);
                    alertBuilder.setMessage(PreviewListAdapter.this.context.getString(R.string.old_dates_warning_desc));
                    alertBuilder.setPositiveButton(17039370, null);
                    alertBuilder.show();
                }
            });
            if (isPre2000) {
                holder.afterView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.afterView.setTypeface(Typeface.DEFAULT);
            }
        } else if (item.filenameDate != null && this.fragment instanceof ParseFilenamePreviewFragment) {
            Calendar filenameDate = Calendar.getInstance();
            filenameDate.setTime(item.filenameDate);
            int year = filenameDate.get(1);
            boolean isPre2000 = year < 2000;
            holder.oldWarningButton.setVisibility(isPre2000 ? 0 : 8);
            holder.oldWarningButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    CounterHelper alertBuilder = new CounterHelper(PreviewListAdapter.this.context);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle(R.string.old_dates_warning);
                    alertBuilder.setMessage(PreviewListAdapter.this.context.getString(R.string.old_dates_warning_desc));
                    alertBuilder.setPositiveButton(17039370, null);
                    alertBuilder.show();
                }
            });
            if (isPre2000) {
                holder.afterView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.afterView.setTypeface(Typeface.DEFAULT);
            }
        } else {
            // Other flows, and items lacking the needed date, hide the warning and restore the
            // plain typeface a recycled row may have kept bold.
            holder.oldWarningButton.setVisibility(8);
            holder.afterView.setTypeface(Typeface.DEFAULT);
        }
        // The remove button gets no click handler here and is hidden further down.
        holder.removeButton.setOnClickListener(null);
        holder.noExifButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new CounterHelper(PreviewListAdapter.this.context).setTitle(R.string.no_exif).setMessage(R.string.no_exif_desc).setPositiveButton(17039370, null).show();
            }
        });
        // A final copy the click listener can capture, tying the editor to this bind's holder.
        final ViewHolder holderForClick = holder;
        holder.editDateButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                PreviewListAdapter.this.editDate(childPosition, holderForClick, item);
            }
        });
        // Remove stays hidden for each bound row; applyManualDate is the only shown code that sets
        // it otherwise.
        holder.removeButton.setVisibility(8);
        // The thumbnail, the name, both dates and their titles all open the file preview for this
        // item.
        holder.thumbnailView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        // Filename click behaves like the thumbnail click
        holder.filenameView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        // Current date click also opens the file
        holder.currentView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        // Current title click mirrors the current date's click behavior
        holder.currentTitleView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        // After date click mirrors current date's click behavior
        holder.afterView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        // After title click mirrors current/after date's click behavior
        holder.afterTitleView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(PreviewListAdapter.this.context, item.file);
            }
        });
        if (item.changed) {
            holder.removeButton.setVisibility(8);
        }
        // The archive flow shows only the name, the result and the after date, whose title becomes
        // the plain date string.
        if (this.fragment instanceof ArchivePreviewFragment) {
            holder.currentTitleView.setVisibility(8);
            holder.currentView.setVisibility(8);
            holder.noExifButton.setVisibility(8);
            holder.removeButton.setVisibility(8);
            holder.editDateButton.setVisibility(8);
            holder.afterTitleView.setText((int)R.string.date);
        }
        return view;
    }

    /**
     * Never zero for an existing group, since groupItems adds a group only with an item.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        DateCheckResult.DateStatus status = (DateCheckResult.DateStatus)this.groups.get(groupPosition);
        List items = (List)this.itemsByGroup.get(status);
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The header shows the status title, its item count and an arrow rotated 180 degrees when
     * expanded; views are looked up again on each bind, without a holder.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = (View)convertView;
        if (v == null) {
            v = this.inflater.inflate(R.layout.preview_group_header, parent, false);
        }
        TextView title = v.findViewById(R.id.group_title);
        TextView count = v.findViewById(R.id.group_count);
        ImageView arrow = v.findViewById(R.id.group_indicator);
        ImageView icon = v.findViewById(R.id.group_icon);
        DateCheckResult.DateStatus status = (DateCheckResult.DateStatus)this.getGroup(groupPosition);
        String name = null;
        // A status whose title resource cannot be loaded falls back to its enum name.
        try {
            name = this.context.getString(status.getTitleRes());
        }
        catch (Exception exception) {
            name = status.name();
        }
        title.setText((CharSequence)name);
        count.setText(String.valueOf(this.getChildrenCount(groupPosition)));
        arrow.setRotation(isExpanded ? 180.0f : 0.0f);
        try {
            icon.setImageResource(status.getIconRes());
        }
        catch (Exception exception) {
            // Ignore errors while setting image for view
        }
        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports selectable, so the list can deliver child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child row views cached once per inflated row and kept in its tag; applyManualDate reaches
     * the remove button through the holder it captured.
     */
    public class ViewHolder {
        TextView filenameView;
        TextView resultView;
        TextView currentView;
        TextView afterView;
        TextView currentTitleView;
        TextView afterTitleView;
        ImageView thumbnailView;
        ImageButton removeButton;
        ImageButton editDateButton;
        ImageButton noExifButton;
        ImageButton oldWarningButton;
        View swipeForeground;
        View swipeBackground;
        ImageView swipeIcon;

        public ViewHolder() {
        }
    }
}
