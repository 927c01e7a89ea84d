/*
 * Builds a sortable, expandable preview of the files held in WhatsAppFragment's static lists, and
 * lets the user continue, go back, re-sort or share them. Once the view exists, it runs
 * WhatsAppFragment.processFiles over processedFiles on one worker thread and keeps the result in
 * failedFiles, with progress shown through the activity-scoped GpsViewModel dialog. Each worker
 * result returns to the main thread through a main-looper Handler. Generation leads to sortList,
 * which applies the saved sort preferences and gives a sorted copy to PreviewListAdapter. A
 * re-sort from the dialog takes the same worker-then-handler path through applySort, which saves
 * the chosen order for the next build.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import eu.ralvavik.lansavik.R;

import app.model.DateCheckResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.DensityUtils;
import app.util.DialogObserver;
import app.util.FileOpener;
import app.util.FileLogger;
import app.util.Prefs;

import app.viewmodel.GpsViewModel;

import app.fixer.ui.PreviewListAdapter;

import app.ui.scroll.ExpandableFastScroller;

import app.databinding.WhatsappPreviewBinding;

public class WhatsAppPreviewFragment extends Fragment {
    /**
     * Null from onDestroyView until the next onCreateView, so every posted step checks it before
     * touching views.
     */
    private WhatsappPreviewBinding binding;
    Context context;
    private GpsViewModel viewModel;
    OnChoiceListener listener;
    FileLogger logger;
    /**
     * The default of 2 falls to the default branch in applySort, which gives SortMode.Exif.
     */
    int sortMode = 2;
    /**
     * Generation, initial sort and re-sorts all run on this one thread, one at a time, in the
     * order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    int scrollState = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // The host activity must implement OnChoiceListener, or this cast throws
        // ClassCastException.
        listener = (OnChoiceListener) context;
        logger = new FileLogger(context, FileLogger.LogType.BrivaLixDate, false);
        binding = WhatsappPreviewBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending posts, including the 300 ms delayed scroll, which checks only isAdded and
        // would otherwise reach the cleared binding while the fragment stays attached.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is created once per fragment, so it is shut down only with the fragment;
        // after this every later submit is skipped by the isShutdown checks.
        executor.shutdownNow();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollState = 0;
        try {
            // Add ExpandableFastScroller
            ExpandableListView expandableListView = binding.batchPreview.previewList;
            View fastscroller_container = view.findViewById(R.id.fastscroller_container_elv);
            if (expandableListView != null && fastscroller_container instanceof ViewGroup) {
                ExpandableFastScroller fastScrollView = new ExpandableFastScroller(context);
                // The thumb is added after the ExpandableFastScroller, so child 0 of the container is the
                // ExpandableFastScroller; showPreviews relies on that order.
                View thumbViewItem = LayoutInflater.from(context).inflate(R.layout.unicorn_fastscroll_thumbview, (ViewGroup) fastscroller_container, false);
                ((ViewGroup) fastscroller_container).addView(fastScrollView);
                ((ViewGroup) fastscroller_container).addView(thumbViewItem);
                fastScrollView.setExpandableListView(expandableListView);
                fastScrollView.setThumbView(thumbViewItem);
            }
        } catch (Exception ignored) {
        }

        // Tied to the view lifecycle owner rather than to the fragment, so the observation ends
        // with the view.
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        // Closes the progress dialog before telling the activity to start the fix (true); Cancel
        // sends false.
        binding.buttonNext.setOnClickListener(v -> {
            viewModel.hide();
            listener.onChoiceMade(true);
        });

        binding.buttonCancel.setOnClickListener(v -> listener.onChoiceMade(false));

        binding.fabPreview.setVisibility(View.INVISIBLE);
        binding.fabPreview.setOnClickListener(this::shareFiles);

        Intent intent = requireActivity().getIntent();
        // The extra defaults to false, so a plain launch keeps both buttons. In wizard mode only
        // the back button is left.
        boolean showWizard = intent.getBooleanExtra("from_wizard", false);
        if (showWizard) {
            binding.buttonNext.setVisibility(View.GONE);
            binding.buttonCancel.setText(R.string.back);
        }

        int headerOffset = (int) DensityUtils.dpToPixels(40.0F, context);

        // The sort button opens the sort dialog; after a sort the list jumps to the top
        binding.batchPreview.sort.setOnClickListener(new SortDialogListener(this, headerOffset));

        if (WhatsAppFragment.processedFiles != null && !WhatsAppFragment.processedFiles.isEmpty()) {
            // Posted to the view's queue, so generation starts after onViewCreated has returned.
            view.post(this::generatePreview);
        } else {
            showNoFiles();
        }
    }

    /**
     * Runs the sort picked in the sort dialog, then jumps to the top of the list.
     */
    static void sortFromDialog(WhatsAppPreviewFragment fragment, boolean ascending, int headerOffset) {
        // resortFiles only submits work to the executor, so the scroll starts right away, before
        // the sorted adapter replaces the old one.
        fragment.resortFiles(ascending, fragment.sortMode);
        fragment.scrollToTop(headerOffset);
    }

    private void scrollToTop(int headerOffset) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With group 0 expanded, group 1 is selected first, and the smooth scroll to
                // position 0 waits 300 ms. Otherwise the scroll starts at once with the same
                // negated header offset over 500 ms.
                if (binding.batchPreview.previewList.isGroupExpanded(0)) {
                    binding.batchPreview.previewList.setSelectedGroup(1);
                    final Handler h = handler;
                    h.postDelayed(() -> {
                        if (isAdded())
                            binding.batchPreview.previewList.smoothScrollToPositionFromTop(0, -headerOffset, 500);
                    }, 300);
                } else {
                    binding.batchPreview.previewList.smoothScrollToPositionFromTop(0, -headerOffset, 500);
                }
            } else {
                // Before Lollipop the list jumps to the top without animation.
                binding.batchPreview.previewList.setSelectionFromTop(0, -headerOffset);
            }
    }

    private void generatePreview() {
        // The posted call can run after the fragment is detached or its view is gone.
        if (!isAdded() || binding == null || context == null) return;

        // Fresh synchronized lists replace whatever an earlier run left in these statics before
        // processing starts.
        WhatsAppFragment.pendingFiles = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());

        viewModel.show(null, getClass().getName());
        viewModel.setProgressBarVisible(true);
        viewModel.setMax(WhatsAppFragment.processedFiles.size());
        viewModel.setMessage(context.getString(R.string.generating_preview));

        if (!executor.isShutdown()) executor.execute(this::buildPreviews);
    }

    private void buildPreviews() {
        try {
            // The returned list becomes the one that is shown, sorted and shared. On an exception
            // it is replaced by an empty list, which sortFiles later shows as "no files".
            WhatsAppFragment.failedFiles = WhatsAppFragment.processFiles(
                    null, context, true, WhatsAppFragment.processedFiles, this::updateProgress);
        } catch (Exception e) {
            WhatsAppFragment.failedFiles = new ArrayList<>();
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Preview generation failed: " + e.getMessage());
        }

        // Continue to sorting only if generation was not aborted, otherwise close the screen
        if (!GpsViewModel.cancelled)
            handler.post(() -> {
                // sortFiles touches the binding, so it must run on the main thread.
                sortFiles();
            });
        else
            handler.post(this::finishActivity);
    }

    private void updateProgress(@NonNull Data data) {
        // A missing "progress" key reads as 0. The maximum is reset from processedFiles on every
        // update.
        int progress = data.getInt("progress", 0);
        int total = WhatsAppFragment.processedFiles.size();
        viewModel.setProgress(progress);
        viewModel.setMax(total);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.generating_preview));
    }

    private void finishActivity() {
        if (!isAdded() || getActivity() == null) return;
        getActivity().finish();
    }

    private void showNoFiles() {
        if (binding == null) return;
        binding.batchPreview.previewList.setVisibility(View.GONE);
        binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
        binding.batchPreview.noFiles.setText(R.string.no_files_to_process);
    }

    private void sortFiles() {
        if (!isAdded() || binding == null) return;

        // A null or empty result means there is nothing to preview, so the dialog closes with the
        // no-files message.
        if (WhatsAppFragment.failedFiles == null || WhatsAppFragment.failedFiles.isEmpty()) {
            showNoFiles();
            viewModel.hide();
            return;
        }

        // Sorting works on a copy, so the static failedFiles keeps its generated order.
        final ArrayList<DateCheckResult> list = new ArrayList<>(WhatsAppFragment.failedFiles);
        binding.batchPreview.noFiles.setVisibility(View.GONE);

        viewModel.show(null, getClass().getName());
        viewModel.setCancelable(false);
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.sorting));

        if (!executor.isShutdown()) executor.execute(() -> sortList(list));
    }

    private void sortList(ArrayList<DateCheckResult> list) {
        try {
            // The stored int indexes SortMode.values() directly, with 2 as the default. An
            // out-of-range value throws, lands in the catch and is logged, and the list is then
            // shown unsorted.
            for (DateCheckResult record : list)
                record.setSortMode(DateCheckResult.SortMode.values()[Prefs.getPrefs(context).getInt("whatsapp_sort", 2)]);
            Collections.sort(list);
            // The key is spelled the same way where applySort writes it.
            boolean isAscending = Prefs.getPrefs(context).getBoolean("whatsap_sort_asc", true);
            if (!isAscending) Collections.reverse(list);
            Thread.sleep(200);
        } catch (Exception e) {
            logger.logWithLevel(FileLogger.LogLevel.ERROR, "Sorting failed: " + e.getMessage());
        }
        // Posted even after a failure, so the dialog always closes and the list is shown.
        handler.post(() -> showPreviews(list));
    }

    private void showSortedList(ArrayList<DateCheckResult> sortedFiles) {
        if (!isAdded() || binding == null) return;
        // Unlike showPreviews, this leaves the fast scroller and the share button as they were.
        viewModel.hide();

        PreviewListAdapter adapter = new PreviewListAdapter(this, context, sortedFiles, logger);
        binding.batchPreview.previewList.setAdapter(adapter);
    }

    private void resortFiles(final boolean ascending, final int sortType) {
        if (!isAdded() || binding == null || context == null) return;

        // A copy again, so re-sorting never reorders failedFiles itself.
        final ArrayList<DateCheckResult> fileRecordsToSort = new ArrayList<>(WhatsAppFragment.failedFiles);
        viewModel.setCancelable(false);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.sorting));
        viewModel.show(null, getClass().getName());
        // The maximum matches the per-record steps in applySort. For example, 3 records move the
        // progress through 1, 2 and 3.
        viewModel.setMax(fileRecordsToSort.size());

        if (!executor.isShutdown())
            executor.execute(() -> applySort(fileRecordsToSort, ascending));
    }

    private void applySort(ArrayList<DateCheckResult> fileRecordsToSort, boolean ascending) {
        try {
            // For example, 1 gives Date and 3 gives NoExif, while 2 or any unlisted value such as
            // 5 gives Exif.
            DateCheckResult.SortMode sortMode = switch (this.sortMode) {
                case 0 -> DateCheckResult.SortMode.Alphabetically;
                case 1 -> DateCheckResult.SortMode.Date;
                case 3 -> DateCheckResult.SortMode.NoExif;
                default -> DateCheckResult.SortMode.Exif;
            };

            int progress = 0;
            for (DateCheckResult fileRecord : fileRecordsToSort) {
                progress++;
                fileRecord.setSortMode(sortMode);
                viewModel.setProgress(progress);
            }

            Collections.sort(fileRecordsToSort);
            if (!ascending) Collections.reverse(fileRecordsToSort);

            // Both choices are saved under the keys that sortList reads when the next preview is
            // built.
            Prefs.getPrefs(context).edit().putInt("whatsapp_sort", this.sortMode).apply();
            Prefs.getPrefs(context).edit().putBoolean("whatsap_sort_asc", ascending).apply();

            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        // Posted even if sorting threw, since the catch ignores the error.
        handler.post(() -> showSortedList(fileRecordsToSort));
    }

    private void showPreviews(ArrayList<DateCheckResult> previewFiles) {
        if (!isAdded() || binding == null) return;
        viewModel.hide();

        PreviewListAdapter adapter = new PreviewListAdapter(this, context, previewFiles, logger);
        binding.batchPreview.previewList.setAdapter(adapter);

        ViewGroup fastscroller_container = binding.batchPreview.fastscrollerContainer;
        if (fastscroller_container != null) {
            // Child 0 is the scroller added in onViewCreated. The instanceof check skips the call
            // when setup failed and no scroller exists.
            View child = fastscroller_container.getChildAt(0);
            if (child instanceof ExpandableFastScroller) ((ExpandableFastScroller) child).requestShow();
        }

        // The share button starts invisible and becomes visible only here, after the first
        // preview.
        binding.fabPreview.setVisibility(View.VISIBLE);
        Animation bounceIn = AnimationUtils.loadAnimation(context, R.anim.fab_bounce_in);
        binding.fabPreview.startAnimation(bounceIn);
    }

    private void shareFiles(View view) {
        // Passes the static failedFiles in its generated order, not the sorted copy held by the
        // adapter.
        FileOpener.open(context, WhatsAppFragment.failedFiles);
    }

    /**
     * Implemented by the host activity. startFix is true from Next and false from Cancel or Back.
     */
    public interface OnChoiceListener {
        void onChoiceMade(boolean startFix);
    }
}
