/*
 * Builds a preview of the files in ImageRegistry, sorts it by a saved key and direction, and shows
 * it in a grouped expandable list with a fast scroller. onViewCreated posts startPreview, which
 * runs generatePreviewInBackground on the single executor; the main thread then runs
 * checkSortedList, which queues sortInBackground, which posts showList. The Next button runs
 * checkChangesInBackground to count entries modified before 2000, then shows a dialog or reports
 * to the host Activity through ResultListener. State is shared through the static ImageRegistry
 * lists and counters and the activity-scoped GpsViewModel. Every main-thread callback first
 * checks isAdded and binding, because the view can be destroyed while a task is still running.
 */
package eu.ralvavik.lansavik.fragments.brivalix;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import app.fixer.ui.PreviewListAdapter;

import brivalix.BrivaLixFragment;
import brivalix.PreviewAddItemsRunnable;
import brivalix.PreviewBrowseClickListener;
import brivalix.PreviewButtonClickListener;
import brivalix.PreviewCancelDialogListener;
import brivalix.PreviewCheckOldDatesRunnable;
import brivalix.PreviewCloseRunnable;
import brivalix.PreviewConfirmFixListener;
import brivalix.PreviewConfirmIndexListener;
import brivalix.PreviewDismissRunnable;
import brivalix.PreviewIndexClickListener;
import brivalix.PreviewLoadRunnable;
import brivalix.PreviewPositiveClickListener;
import brivalix.PreviewRefreshRunnable;
import brivalix.PreviewRemoveItemsRunnable;
import brivalix.PreviewSelectIndexListener;
import brivalix.PreviewSortFilesRunnable;
import brivalix.PreviewStartSortingRunnable;
import brivalix.PreviewUpdateRunnable;
import brivalix.PreviewViewClickListener;
import brivalix.WorkFinishForwarder;

import app.databinding.BrivaLixPreviewBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import app.ui.scroll.ExpandableFastScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.DateCheckResult;

import app.util.FileLogger;
import app.util.DensityUtils;
import app.util.FileOpener;
import app.util.DialogObserver;
import app.util.Prefs;

import app.viewmodel.GpsViewModel;

/**
 * The host Activity must implement ResultListener, since onCreateView casts the Activity to it.
 */
public class BrivaLixPreviewFragment extends Fragment {

    // Positions in the "fix_sortv2" preference / order_fixdate array
    private static final int SORT_ALPHABETICALLY = 0;
    /**
     * These values are indexes into the order_fixdate array and are also the value stored under
     * "fix_sortv2".
     */
    private static final int SORT_MODIFIED_DATE = 1;
    private static final int SORT_EXIF_DATE = 2;
    private static final int SORT_NO_EXIF = 3;

    Context context;
    ResultListener resultListener;
    private BrivaLixPreviewBinding binding;
    private GpsViewModel viewModel;
    /**
     * One thread runs the preview, sort and check tasks one after another. The executor is final
     * and created once, so after onDestroy shuts it down it stays shut down, and the
     * isShutdown guards then skip all later work.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    FileLogger logger;
    /**
     * Holds the index picked in the order dialog. sortAndSave reads it on the executor thread.
     */
    int sortOrder = SORT_EXIF_DATE;
    /**
     * Written on the executor thread by checkChangesInBackground and read on the main thread in
     * showOldDatesDialog after the post.
     */
    int oldDateCount = 0;

    public interface ResultListener {
        /**
         * true means continue, either directly or from the old-dates dialog. false means Back or
         * No.
         */
        void onResult(boolean saved);
    }

    // ── Background work ───────────────────────────────────────────────────────

    private void startPreview() {
        if (!isAdded() || binding == null || context == null) return;
        FileLogger.writeDebugLog("[BrivaLixPreview] generatePreview, files=" + BrivaLixFragment.filesToProcess.size());
        // Resets the shared counters so counts from an earlier run do not carry over into this
        // preview.
        BrivaLixFragment.fixedCount.set(0);
        BrivaLixFragment.skippedCount.set(0);
        BrivaLixFragment.errorCount.set(0);
        viewModel.show(null, getClass().getName());
        viewModel.setProgressBarVisible(true);
        viewModel.setMax(BrivaLixFragment.filesToProcess.size());
        viewModel.setMessage(context.getString(R.string.generating_preview));
        // Calling execute on a shut-down executor would throw RejectedExecutionException, so this
        // returns early instead.
        if (executor.isShutdown()) return;
        executor.execute(new PreviewDismissRunnable(this));
    }

    private void generatePreviewInBackground() {
        try {
            // Uses BrivaLixFragment.batchLogger when it is set and this fragment's logger
            // otherwise. The result is stored statically so that sorting, Next and the preview FAB
            // all read the same list.
            BrivaLixFragment.pendingFiles = BrivaLixFragment.brivaLixDates(
                context, BrivaLixFragment.batchLogger != null ? BrivaLixFragment.batchLogger : logger,
                BrivaLixFragment.filesToProcess, true, false,
                new WorkFinishForwarder(this),
                BrivaLixFragment.isForceFixEnabled(context));
        } catch (Exception e) {
            // On failure the shared list is cleared, so checkSortedList shows the no-files text.
            BrivaLixFragment.pendingFiles = new ArrayList<>();
            FileLogger.writeDebugLog("[BrivaLixPreview] generatePreview error: " + e.getMessage());
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Preview generation failed: " + e.getMessage());
        }
        // When the user cancels through the shared ViewModel flag, the Activity is finished on the
        // main thread instead of showing the list.
        if (GpsViewModel.cancelled) {
            mainHandler.post(new PreviewCloseRunnable(this));
            return;
        }
        mainHandler.post(new PreviewStartSortingRunnable(this));
    }

    private void onPreviewProgress(Data data) {
        // Reads the "progress" key, which defaults to 0. The maximum is set again to files.size()
        // on every update.
        int p = data.getInt("progress", 0);
        int m = BrivaLixFragment.filesToProcess.size();
        viewModel.setProgress(p);
        viewModel.setMax(m);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.generating_preview));
    }

    private void checkSortedList() {
        if (!isAdded() || binding == null) return;
        // A null or empty result shows the no-files text and clears the progress state without
        // sorting.
        if (BrivaLixFragment.pendingFiles == null || BrivaLixFragment.pendingFiles.isEmpty()) {
            showNoFiles();
            viewModel.hide();
            return;
        }
        // Sorts a copy, so BrivaLixFragment.pendingFiles keeps its original order while the executor
        // thread reorders the copy.
        ArrayList<DateCheckResult> sortedFiles = new ArrayList<>(BrivaLixFragment.pendingFiles);
        binding.batchPreview.noFiles.setVisibility(View.GONE);
        viewModel.show(null, getClass().getName());
        viewModel.setProgressBarVisible(true);
        // Sorting after the preview runs without a visible progress bar.
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.sorting));
        if (executor.isShutdown()) return;
        executor.execute(new PreviewSortFilesRunnable(this, sortedFiles));
    }

    private void sortInBackground(ArrayList<DateCheckResult> sortedFiles) {
        try {
            for (DateCheckResult fileEntry : sortedFiles)
                fileEntry.setSortMode(DateCheckResult.SortMode.values()[Prefs.getPrefs(context).getInt("fix_sortv2", SORT_EXIF_DATE)]);
            Collections.sort(sortedFiles);
            // Descending order is produced by sorting ascending and then reversing. With no saved
            // preference the order is ascending.
            if (!Prefs.getPrefs(context).getBoolean("fix_sort_asc", true)) Collections.reverse(sortedFiles);
            Thread.sleep(200);
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Sorting failed: " + e.getMessage());
        }
        // Posted even after an exception, so the list still appears in whatever order it reached.
        mainHandler.post(new PreviewAddItemsRunnable(this, sortedFiles));
    }

    private void showList(ArrayList<DateCheckResult> sortedFiles) {
        if (!isAdded() || binding == null) return;
        viewModel.hide();
        // The adapter is built over the sorted copy, not over BrivaLixFragment.pendingFiles.
        PreviewListAdapter ad = new PreviewListAdapter(this, context, sortedFiles, logger);
        binding.batchPreview.previewList.setAdapter(ad);

        // onViewCreated adds ExpandableFastScroller as the container's first child, so child 0 is
        // checked and refreshed after the adapter changes.
        ViewGroup fastscrollerContainer = binding.batchPreview.fastscrollerContainer;
        if (fastscrollerContainer != null) {
            View fastscrollerView = fastscrollerContainer.getChildAt(0);
            if (fastscrollerView instanceof ExpandableFastScroller) {
                ExpandableFastScroller fastScroll = (ExpandableFastScroller) fastscrollerView;
                fastScroll.requestShow();
            }
        }

        // The FAB stays INVISIBLE from onViewCreated until a list is shown.
        binding.fabPreview.setVisibility(View.VISIBLE);
        Animation bounceInAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_bounce_in);
        binding.fabPreview.startAnimation(bounceInAnimation);
    }

    /**
     * Counts entries whose modified year is below 2000, using the default time zone. For example,
     * a date in 1970 gives year 1970, which is below 2000, so it is counted. Entries with a null
     * modified date are never counted.
     */
    private void checkChangesInBackground() {
        oldDateCount = 0;
        try {
            int prog = 0;
            for (DateCheckResult o : (ArrayList<DateCheckResult>) BrivaLixFragment.pendingFiles) {
                prog++;
                if (o.filenameDate != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(o.filenameDate);
                    if (c.get(Calendar.YEAR) < 2000) oldDateCount++;
                }
                viewModel.setProgress(prog);
            }
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Check changes failed: " + e.getMessage());
        }
        // Posted even after an exception, with whatever partial count was reached.
        mainHandler.post(new PreviewCheckOldDatesRunnable(this));
    }

    private void showOldDatesDialog() {
        if (!isAdded() || binding == null) return;
        viewModel.hide();

        // The dialog cannot be cancelled, so the user must choose. Yes reports true, No reports
        // false, and Preview passes no listener.
        if (oldDateCount > 0) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.old_dates_found);
            builder.setMessage(String.format(context.getString(R.string.old_dates_found_desc), oldDateCount));
            builder.setPositiveButton(R.string.yes, new PreviewConfirmFixListener(this));
            builder.setNeutralButton(R.string.preview, null);
            builder.setNegativeButton(R.string.no, new PreviewPositiveClickListener(this));
            builder.show();
        } else {
            // With no old dates found, the flow continues without asking.
            resultListener.onResult(true);
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private void finishActivity() {
        if (isAdded() && getActivity() != null) getActivity().finish();
    }

    private void showNoFiles() {
        // Also called from onViewCreated before any preview exists; it only needs the binding.
        if (binding == null) return;
        binding.batchPreview.previewList.setVisibility(View.GONE);
        binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
        binding.batchPreview.noFiles.setText(R.string.no_files_to_process);
    }

    // Button handlers
    private void onNextClicked(View v) {
        FileLogger.writeDebugLog("[BrivaLixPreview] buttonNext clicked");
        viewModel.show(null, getClass().getName());
        viewModel.setProgressBarVisible(true);
        // The bar's maximum is the number of preview entries, and checkChangesInBackground
        // advances it by one per entry.
        viewModel.setMax(BrivaLixFragment.pendingFiles.size());
        viewModel.setMessage(context.getString(R.string.check_changes));

        if (executor.isShutdown()) return;
        executor.execute(new PreviewLoadRunnable(this));
    }

    private void onBackClicked(View v) {
        resultListener.onResult(false);
    }

    private void onOldDatesFixClicked(DialogInterface dialog, int which) {
        resultListener.onResult(true);
    }

    private void onOldDatesSkipClicked(DialogInterface dialog, int which) {
        resultListener.onResult(false);
    }

    private void onPreviewClicked(View v) {
        // Opens the whole current preview list, not a single entry.
        FileOpener.open(context, BrivaLixFragment.pendingFiles);
    }

    // ── Sort/Order dialog ─────────────────────────────────────────────────────

    private void showOrderDialog(int size, View v) {
        // Reloads the saved index so that a choice left behind by a dismissed dialog does not
        // carry into this one.
        sortOrder = Prefs.getPrefs(context).getInt("fix_sortv2", SORT_EXIF_DATE);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.order_images);
        builder.setPositiveButton(R.string.ascending, new PreviewConfirmIndexListener(this, size));
        builder.setNegativeButton(R.string.descending, new PreviewSelectIndexListener(this, size));
        builder.setNeutralButton(android.R.string.no, null);
        String[] optionsSort = context.getResources().getStringArray(R.array.order_fixdate);
        ArrayList<String> sortOptions = new ArrayList<>();
        for (String option : optionsSort)
            sortOptions.add(option.replace(":", ""));
        // The saved index is checked first. Choosing an item only updates sortOrder; nothing is
        // sorted until Ascending or Descending is pressed.
        builder.setSingleChoiceItems(sortOptions.toArray(new String[0]), Prefs.getPrefs(context).getInt("fix_sortv2", SORT_EXIF_DATE), new PreviewCancelDialogListener(this));
        builder.show();
    }

    private void onAscendingClicked(int iconSize, DialogInterface dialog, int which) {
        startSort(true, iconSize);
    }

    private void onDescendingClicked(int iconSize, DialogInterface dialog, int which) {
        startSort(false, iconSize);
    }

    private void onSortOptionSelected(DialogInterface dialog, int which) {
        sortOrder = which;
    }

    // ── Sort ──────────────────────────────────────────────────────────────────

    private void startSort(boolean ascending, int iconSize) {
        if (!isAdded() || binding == null || context == null) return;
        viewModel.setProgressBarVisible(true);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.sorting));

        // Copies the shared list so the static list is not reordered while the executor sorts.
        ArrayList<DateCheckResult> files = new ArrayList<>(BrivaLixFragment.pendingFiles);
        viewModel.show(null, getClass().getName());
        viewModel.setMax(files.size());

        if (executor.isShutdown()) return;
        executor.execute(new PreviewUpdateRunnable(this, files, ascending));
    }

    private void sortAndSave(ArrayList<DateCheckResult> files, boolean ascending) {
        try {
            DateCheckResult.SortMode sortKey = DateCheckResult.SortMode.Exif;
            // Maps the dialog index to a key explicitly. Any unmatched index keeps the Exif
            // default.
            switch (sortOrder) {
                case SORT_EXIF_DATE      -> sortKey = DateCheckResult.SortMode.Exif;
                case SORT_MODIFIED_DATE  -> sortKey = DateCheckResult.SortMode.Date;
                case SORT_ALPHABETICALLY -> sortKey = DateCheckResult.SortMode.Alphabetically;
                case SORT_NO_EXIF        -> sortKey = DateCheckResult.SortMode.NoExif;
            }
            int prog = 0;
            for (DateCheckResult newFile : files) {
                prog++;
                newFile.setSortMode(sortKey);
                viewModel.setProgress(prog);
            }
            Collections.sort(files);
            if (!ascending) Collections.reverse(files);
            // The choice is saved only after the sort succeeds, so the next preview's
            // sortInBackground uses the same key and direction.
            Prefs.getPrefs(context).edit().putInt("fix_sortv2", sortOrder).apply();
            Prefs.getPrefs(context).edit().putBoolean("fix_sort_asc", ascending).apply();
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Sort failed: " + e.getMessage());
        }
        mainHandler.post(new PreviewRemoveItemsRunnable(this, files));
    }

    /**
     * Unlike showList, this leaves the FAB alone and finds the fast-scroller container by id
     * before refreshing it.
     */
    private void showSortedList(ArrayList<DateCheckResult> files) {
        if (!isAdded() || binding == null) return;
        viewModel.hide();
        PreviewListAdapter ad = new PreviewListAdapter(this, context, files, logger);
        binding.batchPreview.previewList.setAdapter(ad);

        View view = getView();
        if (view != null) {
            View fastscrollerContainer = view.findViewById(R.id.fastscroller_container_elv);
            if (fastscrollerContainer instanceof ViewGroup) {
                View fastscrollerView = ((ViewGroup) fastscrollerContainer).getChildAt(0);
                if (fastscrollerView instanceof ExpandableFastScroller) {
                    ((ExpandableFastScroller) fastscrollerView).requestShow();
                }
            }
        }
    }

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FileLogger.writeDebugLog("[BrivaLixPreview] onCreateView");
        context = getActivity();
        resultListener = (ResultListener) context;
        // Scoped to the Activity, so the progress state is shared with the host and with
        // FragmentHelper.
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        logger = new FileLogger(context, FileLogger.LogType.BrivaLixDate, false);
        binding = BrivaLixPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        FileLogger.writeDebugLog("[BrivaLixPreview] onDestroyView");
        super.onDestroyView();
        // Removing pending posts and nulling binding make any late callback return at its
        // guard. The executor is shut down in onDestroy, so a recreated view can still use it.
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileLogger.writeDebugLog("[BrivaLixPreview] onViewCreated");
        // Reset because the fragment instance can outlive a destroyed view.
        oldDateCount = 0;
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        binding.buttonNext.setOnClickListener(new PreviewBrowseClickListener(this));
        binding.buttonCancel.setOnClickListener(new PreviewViewClickListener(this));

        binding.fabPreview.setVisibility(View.INVISIBLE);
        binding.fabPreview.setOnClickListener(new PreviewButtonClickListener(this));

        // When started from the wizard, Next is hidden and only Back remains, which reports false.
        boolean wizardMode = requireActivity().getIntent().getBooleanExtra("from_wizard", false);
        if (wizardMode) {
            binding.buttonNext.setVisibility(View.GONE);
            binding.buttonCancel.setText(R.string.back);
        }

        // 40 dp converted to pixels and handed to the sort dialog.
        int size = (int) DensityUtils.dpToPixels(40.0f, context);
        binding.batchPreview.sort.setOnClickListener(new PreviewIndexClickListener(this, size));

        // Set up the fast scroller for the list
        try {
            RelativeLayout fastscrollerRoot = binding.batchPreview.previewListLayout;
            ExpandableListView listView = binding.batchPreview.previewList;
            View fastscrollerContainer = view.findViewById(R.id.fastscroller_container_elv);
            if (listView != null && fastscrollerContainer instanceof ViewGroup) {
                // Create FastScroller programmatically
                ExpandableFastScroller fastScroll = new ExpandableFastScroller(context);

                // Inflate thumbView from layout XML
                LayoutInflater inflaterThumb = LayoutInflater.from(context);
                // Inflated without attaching, then added explicitly after ExpandableFastScroller, so the
                // helper stays at child index 0.
                View thumbView = inflaterThumb.inflate(R.layout.unicorn_fastscroll_thumbview, (ViewGroup) fastscrollerContainer, false);

                // Add ExpandableFastScroller and thumbView to fastscrollerContainer
                ((ViewGroup) fastscrollerContainer).addView(fastScroll);
                ((ViewGroup) fastscrollerContainer).addView(thumbView);

                // Attach FastScroller to ExpandableListView
                fastScroll.setExpandableListView(listView);

                // Set thumbView for FastScroller
                fastScroll.setThumbView(thumbView);
            }
        } catch (Exception ignored) {}
        // With nothing to preview, the executor is never used.
        if (BrivaLixFragment.filesToProcess == null || BrivaLixFragment.filesToProcess.isEmpty()) {
            showNoFiles();
            return;
        }
        // Posting defers startPreview until after the view is attached, so the isAdded and binding
        // checks in it pass.
        view.post(new PreviewRefreshRunnable(this));
    }

    // Static bridges called by the brivalix.Preview* classes and WorkFinishForwarder.
    public static void invokeShowAdapter(BrivaLixPreviewFragment f, ArrayList items) { f.showList(items); }
    public static void invokeNextClicked(BrivaLixPreviewFragment f, View v) { f.onNextClicked(v); }
    public static void invokeOpenPreview(BrivaLixPreviewFragment f, View v) { f.onPreviewClicked(v); }
    public static void invokeSetSortOption(BrivaLixPreviewFragment f, DialogInterface d, int w) { f.onSortOptionSelected(d, w); }
    public static void invokeCheckOldDates(BrivaLixPreviewFragment f) { f.showOldDatesDialog(); }
    public static void invokeCloseFragment(BrivaLixPreviewFragment f) { f.finishActivity(); }
    public static void invokeConfirmFix(BrivaLixPreviewFragment f, DialogInterface d, int w) { f.onOldDatesFixClicked(d, w); }
    public static void invokeSortAscending(BrivaLixPreviewFragment f, int size, DialogInterface d, int w) { f.onAscendingClicked(size, d, w); }
    public static void invokeGeneratePreview(BrivaLixPreviewFragment f) { f.generatePreviewInBackground(); }
    public static void invokeShowSortDialog(BrivaLixPreviewFragment f, int size, View v) { f.showOrderDialog(size, v); }
    public static void invokeCheckChanges(BrivaLixPreviewFragment f) { f.checkChangesInBackground(); }
    public static void invokeCancelFix(BrivaLixPreviewFragment f, DialogInterface d, int w) { f.onOldDatesSkipClicked(d, w); }
    public static void invokeStartPreview(BrivaLixPreviewFragment f) { f.startPreview(); }
    public static void invokeShowPreviewList(BrivaLixPreviewFragment f, ArrayList items) { f.showSortedList(items); }
    public static void invokeSortDescending(BrivaLixPreviewFragment f, int size, DialogInterface d, int w) { f.onDescendingClicked(size, d, w); }
    public static void invokeSortFiles(BrivaLixPreviewFragment f, ArrayList items) { f.sortInBackground(items); }
    public static void invokeStartSorting(BrivaLixPreviewFragment f) { f.checkSortedList(); }
    public static void invokeApplySort(BrivaLixPreviewFragment f, ArrayList items, boolean ascending) { f.sortAndSave(items, ascending); }
    public static void invokeBackClicked(BrivaLixPreviewFragment f, View v) { f.onBackClicked(v); }
    public static void invokeUpdateProgress(BrivaLixPreviewFragment f, Data data) { f.onPreviewProgress(data); }
}
