/*
 * Builds a preview of the files in ImageRegistry, sorts it by a saved key and direction, and shows
 * it in a grouped expandable list with a fast scroller. onViewCreated posts startPreview, which
 * runs generatePreviewInBackground on the single executor; the main thread then runs
 * checkSortedList, which queues sortInBackground, which posts showList. The Next button runs
 * checkChangesInBackground to count entries modified before 2000, then shows a dialog or reports
 * to the host Activity through ResultListener. State is shared through the static ImageRegistry
 * lists and counters and the activity-scoped PreviewViewModel. Every main-thread callback first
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

import adapter.GroupedFileAdapter;

import core.ImageRegistry;

import databinding.FragmentPreviewBinding;

import dialog.DialogBuilder;

import eu.ralvavik.lansavik.R;

import fastscroll.FastScrollHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.FileEntry;

import app.util.AppLog;
import app.util.Dimens;
import app.util.FileOpener;
import app.util.FragmentHelper;
import app.util.Prefs;

import viewmodel.PreviewViewModel;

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
    private FragmentPreviewBinding binding;
    private PreviewViewModel viewModel;
    /**
     * One thread runs the preview, sort and check tasks one after another. The executor is final
     * and created once, so after onDestroyView shuts it down it stays shut down, and the
     * isShutdown guards then skip all later work.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    AppLog logger;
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
        AppLog.debug("[BrivaLixPreview] generatePreview, files=" + ImageRegistry.files.size());
        // Resets the shared counters so counts from an earlier run do not carry over into this
        // preview.
        ImageRegistry.processedCount.set(0);
        ImageRegistry.skippedCount.set(0);
        ImageRegistry.failedCount.set(0);
        viewModel.begin(null, getClass().getName());
        viewModel.setVisible(true);
        viewModel.setMax(ImageRegistry.files.size());
        viewModel.setMessage(context.getString(R.string.generating_preview));
        // Calling execute on a shut-down executor would throw RejectedExecutionException, so this
        // returns early instead.
        if (executor.isShutdown()) return;
        executor.execute(this::generatePreviewInBackground);
    }

    private void generatePreviewInBackground() {
        try {
            // Uses ImageRegistry.defaultLogger when it is set and this fragment's logger
            // otherwise. The result is stored statically so that sorting, Next and the preview FAB
            // all read the same list.
            ImageRegistry.sortedFiles = ImageRegistry.buildPreviewList(
                context, ImageRegistry.defaultLogger != null ? ImageRegistry.defaultLogger : logger,
                ImageRegistry.files, true, false,
                this::onPreviewProgress,
                ImageRegistry.previewOptions(context));
        } catch (Exception e) {
            // On failure the assignment never happens, so sortedFiles keeps whatever it held
            // before, and checkSortedList shows that list or the no-files text.
            AppLog.debug("[BrivaLixPreview] generatePreview error: " + e.getMessage());
            logger.log(AppLog.Level.ERROR, "Preview generation failed: " + e.getMessage());
        }
        // When the user cancels through the shared ViewModel flag, the Activity is finished on the
        // main thread instead of showing the list.
        if (PreviewViewModel.cancelled) {
            mainHandler.post(this::finishActivity);
            return;
        }
        mainHandler.post(this::checkSortedList);
    }

    private void onPreviewProgress(Data data) {
        // Reads the "progress" key, which defaults to 0. The maximum is set again to files.size()
        // on every update.
        int p = data.getInt("progress", 0);
        int m = ImageRegistry.files.size();
        viewModel.setProgress(p);
        viewModel.setMax(m);
        viewModel.setVisible(true);
        viewModel.setMessage(context.getString(R.string.generating_preview));
    }

    private void checkSortedList() {
        if (!isAdded() || binding == null) return;
        // A null or empty result shows the no-files text and clears the progress state without
        // sorting.
        if (ImageRegistry.sortedFiles == null || ImageRegistry.sortedFiles.isEmpty()) {
            showNoFiles();
            viewModel.clear();
            return;
        }
        // Sorts a copy, so ImageRegistry.sortedFiles keeps its original order while the executor
        // thread reorders the copy.
        ArrayList<FileEntry> sortedFiles = new ArrayList<>(ImageRegistry.sortedFiles);
        binding.list.emptyText.setVisibility(View.GONE);
        viewModel.begin(null, getClass().getName());
        viewModel.setIndeterminate(false);
        // Sorting after the preview runs without a visible progress bar.
        viewModel.setVisible(false);
        viewModel.setMessage(context.getString(R.string.sorting));
        if (executor.isShutdown()) return;
        executor.execute(() -> sortInBackground(sortedFiles));
    }

    private void sortInBackground(ArrayList<FileEntry> sortedFiles) {
        try {
            for (FileEntry fileEntry : sortedFiles)
                fileEntry.setSortKey(FileEntry.SortKey.values()[Prefs.of(context).getInt("fix_sortv2", SORT_EXIF_DATE)]);
            Collections.sort(sortedFiles);
            // Descending order is produced by sorting ascending and then reversing. With no saved
            // preference the order is ascending.
            if (!Prefs.of(context).getBoolean("fix_sort_asc", true)) Collections.reverse(sortedFiles);
            Thread.sleep(200);
        } catch (Exception e) {
            logger.log(AppLog.Level.ERROR, "Sorting failed: " + e.getMessage());
        }
        // Posted even after an exception, so the list still appears in whatever order it reached.
        mainHandler.post(() -> showList(sortedFiles));
    }

    private void showList(ArrayList<FileEntry> sortedFiles) {
        if (!isAdded() || binding == null) return;
        viewModel.clear();
        // The adapter is built over the sorted copy, not over ImageRegistry.sortedFiles.
        GroupedFileAdapter ad = new GroupedFileAdapter(this, context, sortedFiles, logger);
        binding.list.listView.setAdapter(ad);

        // onViewCreated adds FastScrollHelper as the container's first child, so child 0 is
        // checked and refreshed after the adapter changes.
        ViewGroup fastscrollerContainer = binding.list.listContainer;
        if (fastscrollerContainer != null) {
            View fastscrollerView = fastscrollerContainer.getChildAt(0);
            if (fastscrollerView instanceof FastScrollHelper) {
                FastScrollHelper fastScroll = (FastScrollHelper) fastscrollerView;
                fastScroll.refresh();
            }
        }

        // The FAB stays INVISIBLE from onViewCreated until a list is shown.
        binding.previewFab.setVisibility(View.VISIBLE);
        Animation bounceInAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_bounce_in);
        binding.previewFab.startAnimation(bounceInAnimation);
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
            for (FileEntry o : ImageRegistry.sortedFiles) {
                prog++;
                if (o.modified != null) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(o.modified);
                    if (c.get(Calendar.YEAR) < 2000) oldDateCount++;
                }
                viewModel.setProgress(prog);
            }
        } catch (Exception e) {
            logger.log(AppLog.Level.ERROR, "Check changes failed: " + e.getMessage());
        }
        // Posted even after an exception, with whatever partial count was reached.
        mainHandler.post(this::showOldDatesDialog);
    }

    private void showOldDatesDialog() {
        if (!isAdded() || binding == null) return;
        viewModel.clear();

        // The dialog cannot be cancelled, so the user must choose. Yes reports true, No reports
        // false, and Preview passes no listener.
        if (oldDateCount > 0) {
            DialogBuilder builder = new DialogBuilder(context);
            builder.setCancelable(false);
            builder.setTitle(R.string.old_dates_found);
            builder.setMessage(String.format(context.getString(R.string.old_dates_found_desc), oldDateCount));
            builder.setPositiveButton(R.string.yes, this::onOldDatesFixClicked);
            builder.setNeutralButton(R.string.preview, null);
            builder.setNegativeButton(R.string.no, this::onOldDatesSkipClicked);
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
        binding.list.listView.setVisibility(View.GONE);
        binding.list.emptyText.setVisibility(View.VISIBLE);
        binding.list.emptyText.setText(R.string.no_files_to_process);
    }

    // Button handlers
    private void onNextClicked(View v) {
        AppLog.debug("[BrivaLixPreview] buttonNext clicked");
        viewModel.begin(null, getClass().getName());
        viewModel.setVisible(true);
        // The bar's maximum is the number of preview entries, and checkChangesInBackground
        // advances it by one per entry.
        viewModel.setMax(ImageRegistry.sortedFiles.size());
        viewModel.setMessage(context.getString(R.string.check_changes));

        if (executor.isShutdown()) return;
        executor.execute(this::checkChangesInBackground);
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
        FileOpener.open(context, ImageRegistry.sortedFiles);
    }

    // ── Sort/Order dialog ─────────────────────────────────────────────────────

    private void showOrderDialog(int size, View v) {
        // Reloads the saved index so that a choice left behind by a dismissed dialog does not
        // carry into this one.
        sortOrder = Prefs.of(context).getInt("fix_sortv2", SORT_EXIF_DATE);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.order_images);
        builder.setPositiveButton(R.string.ascending, (dialog, which) -> onAscendingClicked(size, dialog, which));
        builder.setNegativeButton(R.string.descending, (dialog, which) -> onDescendingClicked(size, dialog, which));
        builder.setNeutralButton(android.R.string.no, null);
        String[] optionsSort = context.getResources().getStringArray(R.array.order_fixdate);
        ArrayList<String> sortOptions = new ArrayList<>();
        for (String option : optionsSort)
            sortOptions.add(option.replace(":", ""));
        // The saved index is checked first. Choosing an item only updates sortOrder; nothing is
        // sorted until Ascending or Descending is pressed.
        builder.setSingleChoiceItems(sortOptions.toArray(new String[0]), Prefs.of(context).getInt("fix_sortv2", SORT_EXIF_DATE), (dialog, which) -> onSortOptionSelected(dialog, which));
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
        viewModel.setIndeterminate(false);
        viewModel.setVisible(true);
        viewModel.setMessage(context.getString(R.string.sorting));

        // Copies the shared list so the static list is not reordered while the executor sorts.
        ArrayList<FileEntry> files = new ArrayList<>(ImageRegistry.sortedFiles);
        viewModel.begin(null, getClass().getName());
        viewModel.setMax(files.size());

        if (executor.isShutdown()) return;
        executor.execute(() -> sortAndSave(files, ascending));
    }

    private void sortAndSave(ArrayList<FileEntry> files, boolean ascending) {
        try {
            FileEntry.SortKey sortKey = FileEntry.SortKey.Exif;
            // Maps the dialog index to a key explicitly. Any unmatched index keeps the Exif
            // default.
            switch (sortOrder) {
                case SORT_EXIF_DATE      -> sortKey = FileEntry.SortKey.Exif;
                case SORT_MODIFIED_DATE  -> sortKey = FileEntry.SortKey.Date;
                case SORT_ALPHABETICALLY -> sortKey = FileEntry.SortKey.Alphabetically;
                case SORT_NO_EXIF        -> sortKey = FileEntry.SortKey.NoExif;
            }
            int prog = 0;
            for (FileEntry newFile : files) {
                prog++;
                newFile.setSortKey(sortKey);
                viewModel.setProgress(prog);
            }
            Collections.sort(files);
            if (!ascending) Collections.reverse(files);
            // The choice is saved only after the sort succeeds, so the next preview's
            // sortInBackground uses the same key and direction.
            Prefs.of(context).edit().putInt("fix_sortv2", sortOrder).apply();
            Prefs.of(context).edit().putBoolean("fix_sort_asc", ascending).apply();
        } catch (Exception e) {
            logger.log(AppLog.Level.ERROR, "Sort failed: " + e.getMessage());
        }
        mainHandler.post(() -> showSortedList(files));
    }

    /**
     * Unlike showList, this leaves the FAB alone and finds the fast-scroller container by id
     * before refreshing it.
     */
    private void showSortedList(ArrayList<FileEntry> files) {
        if (!isAdded() || binding == null) return;
        viewModel.clear();
        GroupedFileAdapter ad = new GroupedFileAdapter(this, context, files, logger);
        binding.list.listView.setAdapter(ad);

        View view = getView();
        if (view != null) {
            View fastscrollerContainer = view.findViewById(R.id.fastscroller_container_elv);
            if (fastscrollerContainer instanceof ViewGroup) {
                View fastscrollerView = ((ViewGroup) fastscrollerContainer).getChildAt(0);
                if (fastscrollerView instanceof FastScrollHelper) {
                    ((FastScrollHelper) fastscrollerView).refresh();
                }
            }
        }
    }

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.debug("[BrivaLixPreview] onCreateView");
        context = getActivity();
        resultListener = (ResultListener) context;
        // Scoped to the Activity, so the progress state is shared with the host and with
        // FragmentHelper.
        viewModel = new ViewModelProvider(requireActivity()).get(PreviewViewModel.class);
        logger = new AppLog(context, AppLog.OperationType.BrivaLixDate, false);
        binding = FragmentPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug("[BrivaLixPreview] onDestroyView");
        super.onDestroyView();
        // shutdownNow interrupts a running task, for example the 200 ms sleep, which lands in its
        // catch. Removing pending posts and nulling binding make any late callback return at its
        // guard.
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.debug("[BrivaLixPreview] onViewCreated");
        // Reset because the fragment instance can outlive a destroyed view.
        oldDateCount = 0;
        FragmentHelper.setup(this, getViewLifecycleOwner(), context, viewModel);

        binding.nextButton.setOnClickListener(this::onNextClicked);
        binding.backButton.setOnClickListener(this::onBackClicked);

        binding.previewFab.setVisibility(View.INVISIBLE);
        binding.previewFab.setOnClickListener(this::onPreviewClicked);

        // When started from the wizard, Next is hidden and only Back remains, which reports false.
        boolean wizardMode = requireActivity().getIntent().getBooleanExtra("from_wizard", false);
        if (wizardMode) {
            binding.nextButton.setVisibility(View.GONE);
            binding.backButton.setText(R.string.back);
        }

        // 40 dp converted to pixels and handed to the sort dialog.
        int size = (int) Dimens.dp(40.0f, context);
        binding.list.sortButton.setOnClickListener(v -> showOrderDialog(size, v));

        // Set up the fast scroller for the list
        try {
            RelativeLayout fastscrollerRoot = binding.list.relativeLayout;
            ExpandableListView listView = binding.list.listView;
            View fastscrollerContainer = view.findViewById(R.id.fastscroller_container_elv);
            if (listView != null && fastscrollerContainer instanceof ViewGroup) {
                // Create FastScroller programmatically
                FastScrollHelper fastScroll = new FastScrollHelper(context);

                // Inflate thumbView from layout XML
                LayoutInflater inflaterThumb = LayoutInflater.from(context);
                // Inflated without attaching, then added explicitly after FastScrollHelper, so the
                // helper stays at child index 0.
                View thumbView = inflaterThumb.inflate(R.layout.unicorn_fastscroll_thumbview, (ViewGroup) fastscrollerContainer, false);

                // Add FastScrollHelper and thumbView to fastscrollerContainer
                ((ViewGroup) fastscrollerContainer).addView(fastScroll);
                ((ViewGroup) fastscrollerContainer).addView(thumbView);

                // Attach FastScroller to ExpandableListView
                fastScroll.attachTo(listView);

                // Set thumbView for FastScroller
                fastScroll.setThumbView(thumbView);
            }
        } catch (Exception ignored) {}
        // With nothing to preview, the executor is never used.
        if (ImageRegistry.files == null || ImageRegistry.files.isEmpty()) {
            showNoFiles();
            return;
        }
        // Posting defers startPreview until after the view is attached, so the isAdded and binding
        // checks in it pass.
        view.post(this::startPreview);
    }
}
