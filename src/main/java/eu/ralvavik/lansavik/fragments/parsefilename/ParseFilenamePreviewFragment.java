/*
 * Shows a preview of the files chosen in ParseFilenameMainFragment and lets the user re-sort,
 * share, go back or continue. Building and sorting run off the main thread. On view creation it
 * wires the buttons and a fast scroller, then posts startPreviewGeneration, which runs
 * generatePreview on a single-thread executor. Results return to the main thread through
 * mainHandler: showPreviewFiles queues another sort pass, then showPreviewList installs a
 * GroupedFileAdapter. Progress and loading state go through the activity-scoped PreviewViewModel,
 * and the static fields of ParseFilenameMainFragment (selectedFiles, previewFiles, logger) must be
 * set before this fragment is shown.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Data;

import app.fixer.ui.PreviewListAdapter;

import app.databinding.ParseFilenamePreviewFragmentBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import app.ui.scroll.ExpandableFastScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.DateCheckResult;

import androidx.navigation.NavController;

import app.util.FileLogger;
import app.util.DensityUtils;
import app.util.FileOpener;
import app.util.DialogObserver;
import app.util.Prefs;

import app.viewmodel.GpsViewModel;

import lansavik.callbacks.PreviewButtonListener;
import lansavik.callbacks.PreviewClickListenerTwo;
import lansavik.callbacks.PreviewDialogClickListener;
import lansavik.callbacks.PreviewDialogSecondClickListener;
import lansavik.callbacks.PreviewFileListRunnable;
import lansavik.callbacks.PreviewFilesRunnable;
import lansavik.callbacks.PreviewListRunnable;
import lansavik.callbacks.PreviewPositionClickListener;
import lansavik.callbacks.PreviewPositionDialogListener;
import lansavik.callbacks.PreviewRefreshRunnable;
import lansavik.callbacks.PreviewReloadRunnable;
import lansavik.callbacks.PreviewRunnable;
import lansavik.callbacks.PreviewSecondRunnable;
import lansavik.callbacks.PreviewSortRunnable;
import lansavik.callbacks.PreviewToggleClickListener;
import lansavik.callbacks.PreviewUpdateRunnable;
import lansavik.callbacks.PreviewWorkerResultCallback;

public class ParseFilenamePreviewFragment extends Fragment {

    /**
     * Callback the hosting activity implements; showOldDatesDialog reports through it which order
     * the user chose before continuing.
     */
    public static interface PreviewActionListener {
        void setActive(boolean active);
    }

    private ParseFilenamePreviewFragmentBinding binding;
    /**
     * Taken from the host activity in onCreateView; the cast throws ClassCastException if that
     * activity does not implement SortDirectionListener.
     */
    PreviewActionListener sortListener;

    private Context context;
    /**
     * Raw list of FileEntry objects behind the preview. It is read by checkDates, sharing and
     * re-sorting, and the sort paths copy it before handing it to the executor.
     */
    private ArrayList files = new ArrayList();
    private GpsViewModel viewModel;

    /**
     * One worker thread, so preview generation, sorting and date checks run strictly one after
     * another in submission order. After onDestroyView shuts it down, every later execute call is
     * skipped by its isShutdown check until onViewCreated replaces it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts worker results back to the UI thread; pending callbacks are dropped when the view is
     * destroyed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static handoff of the generated list from the worker to the UI; showPreviewFiles clears it
     * once it has taken the list.
     */
    private static ArrayList previewItems;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        FileLogger.writeDebugLog("[ParseFilenamePreview] onCreateView");

        context = getActivity();
        viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

        sortListener = (PreviewActionListener) context;

        binding = ParseFilenamePreviewFragmentBinding.inflate(layoutInflater, viewGroup, false);

        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {

        FileLogger.writeDebugLog("[ParseFilenamePreview] onDestroyView");

        super.onDestroyView();

        // Running work is interrupted and posted callbacks are dropped before binding is nulled,
        // and every UI callback also checks binding == null for anything already in flight.
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);

        binding = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FileLogger.writeDebugLog("[ParseFilenamePreview] onViewCreated");

        if (executor.isShutdown())
            executor = Executors.newSingleThreadExecutor();

        // Reset whenever the view is rebuilt; checkDates resets it again before each count.
        oldDateCount = 0;

        DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);

        // With no selection there is nothing to preview, so the else branch finishes the activity.
        if (isAdded() && ParseFilenameMainFragment.foundFiles != null) {

            // In wizard mode the next step is hidden and back closes the activity instead of
            // navigating (see onBackClicked).
            boolean fromWizard = requireActivity().getIntent().getBooleanExtra("from_wizard", false);
            if (fromWizard) {
                binding.nextButton.setVisibility(View.GONE);
                binding.previousButton.setText(R.string.back);
            }

            binding.nextButton.setOnClickListener(new PreviewButtonListener(this));
            binding.previousButton.setOnClickListener(new PreviewToggleClickListener(this, fromWizard));
            // Sharing stays hidden until a list has been shown; showPreviewList reveals it.
            binding.fabPreview.setVisibility(View.INVISIBLE);
            binding.fabPreview.setOnClickListener(new PreviewClickListenerTwo(this));

            // Passed through the sort dialog's button handlers into applySort.
            int padding = (int) DensityUtils.dpToPixels(40, context);
            binding.batchPreview.sort.setOnClickListener(new PreviewPositionClickListener(this, padding));

            // Posted so generation starts only after the view is attached and laid out.
            view.post(new PreviewRunnable(this));

            // The fast scroller is optional; any failure while adding it is swallowed and the list
            // still works without it.
            try {
                ExpandableListView listView = binding.batchPreview.previewList;
                View container = view.findViewById(R.id.fastscroller_container_elv);
                // The scroller is added before its thumb, and showPreviewList looks for a
                // FastScrollHelper at child 0 of its container to refresh it.
                if (listView != null && container instanceof ViewGroup) {
                    ExpandableFastScroller fastScroller = new ExpandableFastScroller(context);
                    View customThumb = LayoutInflater.from(context)
                        .inflate(R.layout.unicorn_fastscroll_thumbview, (ViewGroup) container, false);
                    ((ViewGroup) container).addView(fastScroller);
                    ((ViewGroup) container).addView(customThumb);
                    fastScroller.setExpandableListView(listView);
                    fastScroller.setThumbView(customThumb);
                }
            } catch (Exception ignore) {}
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Main-thread entry for generation: opens a progress task sized to the selection and queues
     * generatePreview on the worker.
     */
    private void startPreviewGeneration() {

        if (!isAdded() || binding == null || context == null) return;

        FileLogger.writeDebugLog("[ParseFilenamePreview] generatePreview, files=" + ParseFilenameMainFragment.foundFiles.size());

        // Wrapped with Collections.synchronizedList so single calls on it from the worker and the
        // main thread are serialized.
        ParseFilenameMainFragment.filesToFix = Collections.synchronizedList(new ArrayList<>());

        viewModel.show(null, this.getClass().getName());
        viewModel.setProgressBarVisible(true);
        viewModel.setMax(ParseFilenameMainFragment.foundFiles.size());
        viewModel.setMessage(context.getString(R.string.generating_preview));
        if (!executor.isShutdown())
            executor.execute(this::generatePreview);

    }

    /**
     * Worker-thread body. It builds FileEntry items through buildEntries with updateProgress as
     * the callback, applies the saved sort key and direction, and posts the list to
     * showPreviewFiles; any exception posts showNoFiles instead.
     */
    private void generatePreview() {

        try {

            ArrayList items = new ArrayList<>();
            // A null or empty selection leaves items empty, which showPreviewFiles turns into the
            // empty-state message.
            if (ParseFilenameMainFragment.foundFiles != null && ParseFilenameMainFragment.foundFiles.size() > 0) {
                items = ParseFilenameMainFragment.parseFiles(context, ParseFilenameMainFragment.foundFiles, true, new PreviewWorkerResultCallback(this));
            }
            try {
                for (Object item : items) {
                    DateCheckResult file = (DateCheckResult) item;
                    // parse_sort indexes straight into SortKey.values(); an out-of-range index
                    // throws and is swallowed by the inner catch, so the list is shown unsorted.
                    int sortId = Prefs.getPrefs(context).getInt("parse_sort", 0);
                    file.setSortMode(DateCheckResult.SortMode.values()[sortId]);
                }
                Collections.sort(items);
                boolean asc = Prefs.getPrefs(context).getBoolean("parse_sort_asc", true);
                // Descending is done by reversing the ascending sort: sorted [a, b, c] becomes [c,
                // b, a].
                if (!asc)
                    Collections.reverse(items);
            } catch (Exception ignore) {}
            previewItems = items;

            FileLogger.writeDebugLog("[ParseFilenamePreview] generatePreview done, items=" + items.size());

            // When finishRequested is set, no result is posted.
            if (!GpsViewModel.stopActivity) {
                // Captured in a local so the posted lambda keeps this list even if previewItems is
                // reassigned before it runs.
                final ArrayList result = previewItems;
                mainHandler.post(new PreviewFileListRunnable(this, result));
            }

        } catch (Exception e) {
            FileLogger.writeDebugLog("[ParseFilenamePreview] generatePreview error: " + e.getMessage());
            ParseFilenameMainFragment.logger.log("ERROR: " + e);
            mainHandler.post(new PreviewRefreshRunnable(this));
        }

    }

    /**
     * Callback for buildEntries' progress Data. It reads the progress key (default 0) and
     * reasserts max, loading and message on each call, so a selection of 120 files shows progress
     * such as 30 of 120.
     */
    private void updateProgress(Data data) {
        int progress = data.getInt("progress", 0);
        int max = ParseFilenameMainFragment.foundFiles.size();
        viewModel.setProgress(progress);
        viewModel.setMax(max);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.generating_preview));

    }

    /**
     * Main-thread receiver of the generated list. If the fragment is detached it stops; if a
     * finish is pending it closes the activity. Otherwise it stores the list and either shows the
     * empty state or starts a second sort pass on the worker.
     */
    private void showPreviewFiles(ArrayList files) {

        if (!isAdded() || binding == null) return;

        if (GpsViewModel.stopActivity) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }

        // A null list and an empty list both end in the same empty state, with the next button
        // relabelled close.
        if (files != null) {
            this.files = files;
            previewItems = null;
        }
        else {
            binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
            binding.batchPreview.noFiles.setText(R.string.no_files_to_process);
            binding.nextButton.setText(R.string.close);
            viewModel.hide();
            return;
        }

        binding.batchPreview.previewListLayout.setVisibility(View.VISIBLE);

        if (this.files.size() <= 0) {
            binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
            binding.batchPreview.noFiles.setText(R.string.no_files_to_process);
            binding.nextButton.setText(R.string.close);
            viewModel.hide();
            return;
        }

        // The worker gets a copy, so sorting never reorders this.files while the UI thread reads
        // it.
        final ArrayList sortFiles = new ArrayList(this.files);

        binding.batchPreview.noFiles.setVisibility(View.GONE);

        viewModel.show(null, this.getClass().getName());
        viewModel.setCancelable(false);
        viewModel.setProgressBarVisible(false);
        viewModel.setMessage(context.getString(R.string.sorting));
        if (!executor.isShutdown())
            executor.execute(new PreviewSortRunnable(this, sortFiles));

    }

    /**
     * Reapplies the saved sort key and direction on the worker. Errors are ignored, so the list is
     * posted to showPreviewList in whatever order it reached.
     */
    private void sortAndShowPreview(ArrayList items) {

        try {
            for (Object item : items) {
                DateCheckResult file = (DateCheckResult) item;
                int sortId = Prefs.getPrefs(context).getInt("parse_sort", 0);
                file.setSortMode(DateCheckResult.SortMode.values()[sortId]);
            }
            Collections.sort(items);
            boolean asc = Prefs.getPrefs(context).getBoolean("parse_sort_asc", true);
            if (!asc)
                Collections.reverse(items);
            Thread.sleep(200);
        } catch (Exception ignore) {}

        mainHandler.post(new PreviewListRunnable(this, items));

    }

    /**
     * Closes the progress task and installs a new adapter on the sorted copy. It then refreshes
     * the fast scroller if one is the container's first child and bounces the share button into
     * view.
     */
    private void showPreviewList(ArrayList items) {

        if (!isAdded() || binding == null) return;

        viewModel.hide();

        DensityUtils.dpToPixels(40, context);
        PreviewListAdapter adapter = new PreviewListAdapter(this, context, items, ParseFilenameMainFragment.logger);
        binding.batchPreview.previewList.setAdapter(adapter);

        ViewGroup container = binding.batchPreview.fastscrollerContainer;
        if (container != null) {
            View child = container.getChildAt(0);
            if (child instanceof ExpandableFastScroller) {
                ((ExpandableFastScroller) child).requestShow();
            }
        }

        binding.fabPreview.setVisibility(View.VISIBLE);
        Animation fabBounceIn = AnimationUtils.loadAnimation(context, R.anim.fab_bounce_in);
        binding.fabPreview.startAnimation(fabBounceIn);

    }

    /**
     * Error path from generatePreview: the same attach and finish checks as showPreviewFiles, then
     * the empty state.
     */
    private void showNoFiles() {

        if (!isAdded() || binding == null) return;

        if (GpsViewModel.stopActivity) {
            if (getActivity() != null)
                getActivity().finish();
            return;
        }
        binding.batchPreview.noFiles.setVisibility(View.VISIBLE);
        binding.batchPreview.noFiles.setText(R.string.no_files_to_process);
        binding.nextButton.setText(R.string.close);
        viewModel.hide();
    }

    /**
     * Written by checkDates on the worker and read by showOldDatesDialog after that method is
     * posted back to the main thread.
     */
    int oldDateCount = 0;

    /**
     * The progress maximum comes from ImageRegistry.pending, while checkDates advances progress
     * once per entry in files.
     */
    private void onNextClicked(View v) {
        FileLogger.writeDebugLog("[ParseFilenamePreview] buttonNext clicked");
        viewModel.show(null, this.getClass().getName());
        viewModel.setProgressBarVisible(true);
        viewModel.setMax(ParseFilenameMainFragment.filesToFix.size());
        viewModel.setMessage(context.getString(R.string.check_changes));
        if (executor.isShutdown()) return;
        executor.execute(new PreviewSecondRunnable(this));
    }

    private void checkDates() {

        // Count afresh on every check so a repeated "next" does not add up earlier results
        oldDateCount = 0;
        try {
            int c = 0;
            // Each date is converted through a Calendar in the default time zone and counted when
            // its year is below the threshold. Undated entries are not counted but still advance
            // progress: entries from 1998 and 2015 plus one undated give oldDateCount 1 and
            // progress 3.
            for (Object item : files) {
                DateCheckResult file = (DateCheckResult) item;
                c++;
                if (file.filenameDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(file.filenameDate);
                    int year = calendar.get(Calendar.YEAR);
                    if (year < 2000)
                        oldDateCount++;
                }
                viewModel.setProgress(c);
            }
        } catch (Exception ignore) {}

        mainHandler.post(new PreviewReloadRunnable(this));

    }

    /**
     * With early dates found, the user is asked: yes reports ascending and no reports descending.
     * With none, ascending is reported directly and no dialog appears.
     */
    private void showOldDatesDialog() {

        if (!isAdded() || binding == null) return;

        viewModel.hide();

        if (oldDateCount > 0) {

            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(R.string.old_dates_found);
            alertDialogBuilder.setMessage(String.format(context.getString(R.string.old_dates_found_desc), oldDateCount));

            alertDialogBuilder.setPositiveButton(R.string.yes, new PreviewDialogClickListener(this));
            alertDialogBuilder.setNeutralButton(R.string.preview, null);
            alertDialogBuilder.setNegativeButton(R.string.no, new PreviewDialogSecondClickListener(this));

            alertDialogBuilder.show();
        } else {
            sortListener.setActive(true);
        }

    }

    private void onConfirmYes(DialogInterface dialog, int which) { sortListener.setActive(true); }
    private void onConfirmNo(DialogInterface dialog, int which) { sortListener.setActive(false); }

    /**
     * Wizard mode closes the activity. Otherwise it navigates back only while the current
     * destination is still the preview, so a second tap after navigation has started does nothing.
     */
    private void onBackClicked(boolean wizard, View v) {
        if (wizard) {
            getActivity().finish();
        } else {
            NavController navC = NavHostFragment.findNavController(this);
            if (navC.getCurrentDestination() != null && navC.getCurrentDestination().getId() == R.id.PreviewFragment)
                navC.navigate(R.id.action_SecondFragment_to_FirstFragment);
        }
    }

    /**
     * Shares the entries currently held in files.
     */
    private void onShareClicked(View v) {
        FileOpener.open(context, files);
    }

    // --- Sort --- //

    private int sortMode;

    /**
     * Opens with the saved mode preselected. Tapping an item only changes sortMode; the ascending
     * or descending button applies it, and cancel leaves the stored preference untouched.
     */
    private void showSortDialog(int padding, View v) {

        sortMode = Prefs.getPrefs(context).getInt("parse_sort", 0);

        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.order_images);

        alertDialogBuilder.setPositiveButton(R.string.ascending, new PreviewPositionDialogListener(this, padding));
        alertDialogBuilder.setNegativeButton(R.string.descending, (dialog, which) -> onDescendingSelected(padding, dialog, which));
        alertDialogBuilder.setNeutralButton(android.R.string.cancel, null);

        String[] items = this.context.getResources().getStringArray(R.array.order_fixdate);
        ArrayList itms = new ArrayList();
        // Colons are stripped from the order labels for this dialog, so a label ending in a colon
        // shows without it.
        for (String item : items) {
            itms.add(item.replace(":", ""));
        }

        alertDialogBuilder.setSingleChoiceItems((CharSequence[]) itms.toArray(new String[0]), sortMode, (dialog, which) -> onSortOptionSelected(dialog, which));

        alertDialogBuilder.show();

    }

    private void onAscendingSelected(int padding, DialogInterface dialog, int which) { applySort(true, padding); }
    private void onDescendingSelected(int padding, DialogInterface dialog, int which) { applySort(false, padding); }
    private void onSortOptionSelected(DialogInterface dialog, int which) { sortMode = which; }

    /**
     * Snapshots files, opens a non-cancelable sorting task with a maximum equal to the entry
     * count, then sorts the copy on the worker.
     */
    private void applySort(boolean asc, int padding) {

        if (!isAdded() || binding == null || context == null) return;

        final ArrayList sortFiles = new ArrayList(files);

        viewModel.setCancelable(false);
        viewModel.setProgressBarVisible(true);
        viewModel.setMessage(context.getString(R.string.sorting));
        viewModel.show(null, this.getClass().getName());
        viewModel.setMax(sortFiles.size());

        if (executor.isShutdown()) return;
        executor.execute(new PreviewUpdateRunnable(this, sortFiles, asc));

    }

    /**
     * Maps sortMode 0 to Alphabetically, 1 to Date and any other value to Exif, and stamps that
     * key on each entry while stepping progress. It then sorts, reverses for descending, and posts
     * the result to showSortedList.
     */
    private void sortFiles(ArrayList items, boolean asc) {

        try {
            DateCheckResult.SortMode sortKey = DateCheckResult.SortMode.Exif;
            if (sortMode == 0)
                sortKey = DateCheckResult.SortMode.Alphabetically;
            else if (sortMode == 1)
                sortKey = DateCheckResult.SortMode.Date;
            int c = 0;
            for (Object item : items) {
                DateCheckResult file = (DateCheckResult) item;
                c++;
                file.setSortMode(sortKey);
                viewModel.setProgress(c);
            }
            Collections.sort(items);
            if (!asc)
                Collections.reverse(items);
            // Mode and direction are saved only when sorting finished without an exception,
            // because a throw jumps past these lines; the next preview generation reads them back.
            Prefs.getPrefs(context).edit().putInt("parse_sort", sortMode).apply();
            Prefs.getPrefs(context).edit().putBoolean("parse_sort_asc", asc).apply();
        } catch (Exception ignore) {}

        mainHandler.post(new PreviewFilesRunnable(this, items));

    }

    /**
     * Closes the progress task and swaps in a new adapter over the sorted copy, provided the view
     * still exists.
     */
    private void showSortedList(ArrayList items) {

        if (!isAdded() || binding == null) return;

        viewModel.hide();

        PreviewListAdapter adapter = new PreviewListAdapter(this, context, items, ParseFilenameMainFragment.logger);
        binding.batchPreview.previewList.setAdapter(adapter);

    }

    public static void callOnNextClicked(ParseFilenamePreviewFragment fragment, View v) { fragment.onNextClicked(v); }
    public static void callOnBackClicked(ParseFilenamePreviewFragment fragment, boolean wizard, View v) { fragment.onBackClicked(wizard, v); }
    public static void callOpenPreview(ParseFilenamePreviewFragment fragment, View v) { fragment.onShareClicked(v); }
    public static void callShowSortDialog(ParseFilenamePreviewFragment fragment, int padding, View v) { fragment.showSortDialog(padding, v); }
    public static void callStartGeneratePreview(ParseFilenamePreviewFragment fragment) { fragment.startPreviewGeneration(); }
    public static void callOnWorkProgress(ParseFilenamePreviewFragment fragment, Data data) { fragment.updateProgress(data); }
    public static void callOnFilesReady(ParseFilenamePreviewFragment fragment, ArrayList items) { fragment.showPreviewFiles(items); }
    public static void callHandleNoFiles(ParseFilenamePreviewFragment fragment) { fragment.showNoFiles(); }
    public static void callSortItemsAndPost(ParseFilenamePreviewFragment fragment, ArrayList items) { fragment.sortAndShowPreview(items); }
    public static void callShowPreviewList(ParseFilenamePreviewFragment fragment, ArrayList items) { fragment.showPreviewList(items); }
    public static void callCountOldDates(ParseFilenamePreviewFragment fragment) { fragment.checkDates(); }
    public static void callShowOldDatesDialog(ParseFilenamePreviewFragment fragment) { fragment.showOldDatesDialog(); }
    public static void callConfirmProceed(ParseFilenamePreviewFragment fragment, DialogInterface dialog, int which) { fragment.onConfirmYes(dialog, which); }
    public static void callCancelProceed(ParseFilenamePreviewFragment fragment, DialogInterface dialog, int which) { fragment.onConfirmNo(dialog, which); }
    public static void callApplySortAscending(ParseFilenamePreviewFragment fragment, int padding, DialogInterface dialog, int which) { fragment.onAscendingSelected(padding, dialog, which); }
    public static void callSortAndSave(ParseFilenamePreviewFragment fragment, ArrayList items, boolean asc) { fragment.sortFiles(items, asc); }
    public static void callUpdateAdapter(ParseFilenamePreviewFragment fragment, ArrayList items) { fragment.showSortedList(items); }

}
