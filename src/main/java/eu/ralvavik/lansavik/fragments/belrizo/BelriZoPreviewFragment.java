/*
 * Shows a preview list of the files chosen for date editing, and lets the user re-sort it, reorder
 * it and either start or close. After the view is created, regeneratePreviews kicks off
 * generateBatchPreview. It runs BelriZoMainFragment.generatePreviews on a single background
 * thread, stores the result in the static previews list, and hops back to the main thread through
 * mainHandler. From there a second background job sorts a copy and showPreview builds the adapter.
 * The sort dialog and the refresh button re-enter the same background-then-main pattern, and all
 * progress is reported through the shared GpsViewModel.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;

import eu.ralvavik.lansavik.R;

import app.filepicker.ui.FastScroller;

import app.model.DateSortItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.FileLogger;
import app.util.DensityUtils;
import app.util.DialogObserver;
import app.util.Prefs;

import app.viewmodel.GpsViewModel;

import app.adapter.EditDateAdapter;

import app.databinding.BelriZoPreviewFragmentBinding;

import ui.belrizo.PreviewCheckedChangeListener;
import ui.belrizo.PreviewDateRunnable;
import ui.belrizo.PreviewDialogCancelListener;
import ui.belrizo.PreviewDialogClickListener;
import ui.belrizo.PreviewDialogDismissListener;
import ui.belrizo.PreviewEnabledRunnable;
import ui.belrizo.PreviewFlagListRunnable;
import ui.belrizo.PreviewListActionRunnable;
import ui.belrizo.PreviewListFlagRunnable;
import ui.belrizo.PreviewListRunnable;
import ui.belrizo.PreviewRefreshRunnable;
import ui.belrizo.PreviewSecondClickListener;
import ui.belrizo.PreviewTaskRunnable;
import ui.belrizo.PreviewViewClickAction;
import ui.belrizo.PreviewViewClickHandler;
import ui.belrizo.PreviewViewClickListener;
import ui.belrizo.PreviewViewHideRunnable;
import ui.belrizo.PreviewViewShowRunnable;
import ui.belrizo.PreviewViewUpdateRunnable;
import ui.belrizo.PreviewWorkResultCallback;

/**
 * Reads and writes BelriZoMainFragment's static files, results, counters, processType, date and
 * previewOptions, so that state must be set up before this fragment's view is created.
 */
public class BelriZoPreviewFragment extends Fragment {

    private GpsViewModel vm;
    /**
     * Static, so the last generated list outlives this fragment instance; sortInBackground always
     * copies it rather than sorting it in place.
     */
    private static ArrayList previews = new ArrayList();
    private BelriZoPreviewFragmentBinding binding;
    Context context;
    /**
     * The hosting activity, cast in onCreateView; onNext(true) means proceed with processing,
     * onNext(false) means leave without it.
     */
    NextListener nextListener;
    // Index of the sort order picked in the order dialog
    int sort = 2;
    /**
     * A single thread, so generation and sorting jobs run strictly one after another in submission
     * order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Every background job posts its UI follow-up here, because views and the adapter may only be
     * touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only i, c2 and z are used; c is ignored. The progress dialog's max is set to the current
     * file count before the job starts, so progress updates count up towards it.
     */
    private void generateBatchPreview(final int i, Context c, Date c2, boolean z) {
        // Skips the whole run if the view is already gone, since binding is nulled in
        // onDestroyView.
        if (isAdded() && this.binding != null && this.context != null) {
            FileLogger.writeDebugLog("[BelriZoPreview] generateBatchPreview, processType=" + i + " files=" + BelriZoMainFragment.scannedFiles.size());
            this.vm.show(null, getClass().getName());
            this.vm.setProgressBarVisible(true);
            this.vm.setMax(BelriZoMainFragment.scannedFiles.size());
            this.vm.setMessage(this.context.getString(R.string.generating_preview));
            // Once onDestroyView has called shutdownNow, this check drops the job instead of
            // letting execute throw RejectedExecutionException.
            if (!executor.isShutdown()) {
                final BelriZoPreviewFragment self = this;
                executor.execute(new PreviewDateRunnable(self, i, c2, z));
            }
        }
    }

    /**
     * Runs on the executor thread. Any exception from generation is turned into onPreviewFailed
     * on the main thread, which leads to the empty-list screen.
     */
    private void generatePreviews(int i, Date c2, boolean z) {
        try {
            ArrayList list;
            // An empty file list skips generation and yields an empty previews list, which
            // onPreviewGenerated shows as "no files".
            if (BelriZoMainFragment.scannedFiles.size() > 0) {
                final BelriZoPreviewFragment self = this;
                list = BelriZoMainFragment.editFileList(i, this.context, BelriZoMainFragment.scannedFiles, true, c2, z,
                        new PreviewWorkResultCallback(this));
            } else {
                list = new ArrayList();
            }
            // Replaces the shared list before any UI callback runs, so the main-thread handlers
            // always read the fresh result.
            previews = list;
            FileLogger.writeDebugLog("[BelriZoPreview] generateBatchPreview done, items=" + previews.size());
            // When the user cancelled, nothing is posted from here; the failure path still posts,
            // and onPreviewFailed finishes the activity in that case.
            if (!GpsViewModel.cancelled) {
                final BelriZoPreviewFragment self = this;
                mainHandler.post(new PreviewEnabledRunnable(self, z));
            }
        } catch (Exception e) {
            FileLogger.writeDebugLog("[BelriZoPreview] generateBatchPreview error: " + e.getMessage());
            final BelriZoPreviewFragment self = this;
            mainHandler.post(new PreviewRefreshRunnable(self));
        }
    }

    /**
     * Progress callback from generatePreviews; it reads the "progress" key (default 0) and
     * rescales the dialog max to the current file count on every tick.
     */
    private void onPreviewProgress(Data data) {
        int d = data.getInt("progress", 0);
        int size = BelriZoMainFragment.scannedFiles.size();
        this.vm.setProgress(d);
        this.vm.setMax(size);
        this.vm.setProgressBarVisible(true);
        this.vm.setMessage(this.context.getString(R.string.generating_preview));
    }

    /**
     * z is passed on unchanged: true means apply the saved sort order, and false keeps the order
     * the list already has.
     */
    private void onPreviewGenerated(boolean z) {
        if (isAdded() && this.binding != null) {
            // A cancel recorded during generation closes the whole activity rather than showing a
            // partial list.
            if (GpsViewModel.cancelled) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            this.binding.batchPreviewReorder.previewListLayout.setVisibility(View.VISIBLE);
            if (previews.size() > 0) {
                // The sort runs on a copy, so the static previews list keeps its generation order
                // for later sorts.
                ArrayList previewsCopy = new ArrayList(previews);
                this.binding.batchPreviewReorder.noFiles.setVisibility(View.GONE);
                this.vm.show(null, getClass().getName());
                // The dialog switches to a non-cancelable spinner while sorting.
                this.vm.setCancelable(false);
                this.vm.setProgressBarVisible(false);
                this.vm.setMessage(this.context.getString(R.string.sorting));
                if (!executor.isShutdown()) {
                    final BelriZoPreviewFragment self = this;
                    final ArrayList previewsCopyFinal = previewsCopy;
                    executor.execute(new PreviewFlagListRunnable(self, z, previewsCopyFinal));
                }
            } else {
                showNoFiles();
                this.vm.hide();
            }
        }
    }

    /**
     * Main-thread failure handler. It either finishes the activity after a cancel or falls back to
     * the "no files" state.
     */
    private void onPreviewFailed() {
        if (isAdded() && this.binding != null) {
            if (GpsViewModel.cancelled) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                showNoFiles();
                this.vm.hide();
            }
        }
    }

    /**
     * Runs on the executor. The saved "edit_sort" integer is used directly as an index into
     * SortKey.values(), so it must lie within that enum's range, or the resulting exception is
     * swallowed and the list is shown unsorted.
     */
    private void sortItems(boolean z, ArrayList arrayList) {
        try {
            // Only the first generation (z true) applies the stored order. A regeneration from
            // onStartClicked passes false to keep the user's drag order.
            if (z) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((DateSortItem) it.next()).setSortMode(DateSortItem.SortField.values()[Prefs.getPrefs(this.context).getInt("edit_sort", 0)]);
                }
                Collections.sort(arrayList);
                // "edit_sort_asc" defaults to true. When it is false, the ascending result is
                // reversed; for example, [a, b, c] becomes [c, b, a].
                if (!Prefs.getPrefs(this.context).getBoolean("edit_sort_asc", true)) {
                    Collections.reverse(arrayList);
                }
            }
            Thread.sleep(200);
        } catch (Exception exception) {
        }
        final BelriZoPreviewFragment self = this;
        final ArrayList arrayListFinal = arrayList;
        mainHandler.post(new PreviewListRunnable(self, arrayListFinal));
    }

    /**
     * For processType 0 the button reads "Close" and just leaves. Otherwise it starts processing,
     * unless a re-sort left the refresh button visible.
     */
    private void onNextClicked(View view) {
        FileLogger.writeDebugLog("[BelriZoPreview] buttonNext clicked");
        if (BelriZoMainFragment.processType == 0) {
            this.nextListener.onNext(false);
        } else if (this.binding.batchPreviewReorder.applyReorder.getVisibility() == 0) {
            Toast.makeText(this.context, R.string.refresh_dates_first, Toast.LENGTH_SHORT).show();
        } else {
            this.nextListener.onNext(true);
        }
    }

    /**
     * Leaves without processing, which is the same signal Next sends for processType 0.
     */
    private void onCancelClicked(View view) {
        this.nextListener.onNext(false);
    }

    /**
     * Rebuilds the work list from the adapter's current order, so manual drags and sorts decide
     * the processing order.
     */
    private void onStartClicked(View view) {
        this.binding.batchPreviewReorder.applyReorder.setVisibility(View.GONE);
        // Each adapter item is a Pair whose second element is the ImageFile; only its file is
        // kept.
        List items = ((EditDateAdapter) this.binding.batchPreviewReorder.previewList.getAdapter()).getItemList();
        List arrayList = new ArrayList();
        for (Pair pair : (List<Pair>) items) {
            arrayList.add(((DateSortItem) pair.second).file);
        }
        // Replacing files and resetting results and all three counters makes the regeneration
        // start from a clean slate.
        BelriZoMainFragment.scannedFiles = new ArrayList(arrayList);
        BelriZoMainFragment.filesToEdit = Collections.synchronizedList(new ArrayList());
        BelriZoMainFragment.skippedCount.set(0);
        BelriZoMainFragment.changedCount.set(0);
        BelriZoMainFragment.errorCount.set(0);
        // z is false here, so sortItems leaves this new order as is instead of re-applying the
        // saved sort.
        generateBatchPreview(BelriZoMainFragment.processType, this.context, BelriZoMainFragment.pendingDate, false);
    }

    /**
     * Persists the "time only" checkbox immediately; the stored value is restored in
     * onViewCreated.
     */
    private void onTimeOnlyChanged(CompoundButton compoundButton, boolean z) {
        Prefs.getPrefs(this.context).edit().putBoolean("edit_dates_time_only", z).apply();
    }

    /**
     * Main-thread end of the initial generation. It installs a new adapter with an item listener
     * and then rebuilds the fast-scroll overlay.
     */
    private void showPreview(ArrayList arrayList) {
        if (isAdded() && this.binding != null) {
            this.vm.hide();
            // Each call builds a fresh adapter from the given list, so earlier item state is
            // dropped.
            EditDateAdapter previewAdapter = new EditDateAdapter(BelriZoMainFragment.processType, this, this.context, arrayList, BelriZoMainFragment.logger, BelriZoMainFragment.pendingDate);
            this.binding.batchPreviewReorder.previewList.setAdapter(previewAdapter, true);
            previewAdapter.registerAdapterDataObserver(new ItemRangeObserver(this));
            // Label switches to Close whenever results is still empty after generation.
            if (BelriZoMainFragment.filesToEdit.size() == 0) {
                this.binding.buttonNext.setText(R.string.close);
            }
            // The container may be absent in some layouts, so the fast scroller is built only when
            // it exists. removeAllViews keeps repeated calls from stacking scrollers.
            FrameLayout frameLayout = this.binding.batchPreviewReorder.fastScrollerContainer;
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                FastScroller fastScroller = new FastScroller(this.context);
                final View inflate = LayoutInflater.from(this.context).inflate(R.layout.unicorn_fastscroll_thumbview, frameLayout, false);
                // -1 is MATCH_PARENT for both dimensions, so the scroller covers the whole
                // container and the thumb view sits on top of it.
                frameLayout.addView(fastScroller, new FrameLayout.LayoutParams(-1, -1));
                frameLayout.addView(inflate);
                fastScroller.setThumbView(inflate);
                fastScroller.attachTo(this.binding.batchPreviewReorder.previewList.getRecyclerView());
                // Briefly show the thumb, then fade it out
                frameLayout.post(new PreviewViewHideRunnable(inflate));
            }
        }
    }

    public static void fadeInView(View inflate) {
        inflate.setAlpha(0.0f);
        inflate.setVisibility(View.VISIBLE);
        inflate.animate().alpha(1.0f).setDuration(150).withEndAction(new PreviewViewShowRunnable(inflate)).start();
    }

    public static void fadeOutView(View inflate) {
        inflate.animate().alpha(0.0f).setDuration(200).withEndAction(new PreviewViewUpdateRunnable(inflate)).start();
    }

    public static void hideView(View inflate) {
        inflate.setVisibility(View.INVISIBLE);
    }

    /**
     * Ascending and descending share sortInBackground and differ only in the direction flag.
     */
    private void onAscendingClicked(DialogInterface dialogInterface, int i) {
        sortInBackground(true);
    }

    private void onDescendingClicked(DialogInterface dialogInterface, int i) {
        sortInBackground(false);
    }

    /**
     * Only records the highlighted choice; nothing is sorted until Ascending or Descending is
     * pressed.
     */
    private void onSortChosen(DialogInterface dialogInterface, int i) {
        this.sort = i;
    }

    /**
     * Preselects the saved "edit_sort" index (default 0). Cancel closes the dialog without
     * changing this.sort's saved value.
     */
    private void showSortDialog(View view) {
        this.sort = Prefs.getPrefs(this.context).getInt("edit_sort", 0);
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.order_images);
        final BelriZoPreviewFragment self = this;
        dialogBuilder.setPositiveButton(R.string.ascending, new PreviewDialogClickListener(self));
        dialogBuilder.setNegativeButton(R.string.descending, new PreviewDialogCancelListener(self));
        dialogBuilder.setNeutralButton(android.R.string.cancel, null);
        String[] stringArray = this.context.getResources().getStringArray(R.array.order_editdate);
        ArrayList arrayList = new ArrayList();
        // Strips every colon from the labels before showing them as choices.
        for (String str : stringArray) {
            arrayList.add(str.replace(":", ""));
        }
        // The index of each choice matches the mapping in sortPreviews: 0, 1 and anything else.
        dialogBuilder.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), this.sort,
                new PreviewDialogDismissListener(self));
        dialogBuilder.show();
    }

    /**
     * Uses z true, so the stored sort order is applied after generation.
     */
    private void regeneratePreviews() {
        generateBatchPreview(BelriZoMainFragment.processType, this.context, BelriZoMainFragment.pendingDate, true);
    }

    /**
     * Runs on the executor. It sets a sort key on every item, reporting progress per item, then
     * sorts, optionally reverses, saves the choice, and posts updateList.
     */
    private void sortPreviews(ArrayList arrayList, boolean z) {
        try {
            // Maps the dialog index: 0 to Alphabetically, 1 to Date, and any other value to Exif.
            // For example, with sort 1 and z false, items get the Date key, are sorted ascending,
            // and are then reversed.
            DateSortItem.SortField sortKey = this.sort != 0 ? this.sort != 1 ? DateSortItem.SortField.Exif : DateSortItem.SortField.Date : DateSortItem.SortField.Alphabetically;
            Iterator it = arrayList.iterator();
            int i = 0;
            while (it.hasNext()) {
                ((DateSortItem) it.next()).setSortMode(sortKey);
                i++;
                this.vm.setProgress(i);
            }
            // Collections.sort relies on ImageFile's natural order, which follows the sort key set
            // just above.
            Collections.sort(arrayList);
            if (!z) {
                Collections.reverse(arrayList);
            }
            // Saves index and direction so the next initial generation reapplies them in
            // sortItems; in the example above, "edit_sort" becomes 1 and "edit_sort_asc" becomes
            // false.
            Prefs.getPrefs(this.context).edit().putInt("edit_sort", this.sort).apply();
            Prefs.getPrefs(this.context).edit().putBoolean("edit_sort_asc", z).apply();
        } catch (Exception exception) {
        }
        final BelriZoPreviewFragment self = this;
        final ArrayList arrayListFinal = arrayList;
        mainHandler.post(new PreviewListActionRunnable(self, arrayListFinal));
    }

    /**
     * Unlike showPreview, this neither attaches an item listener nor rebuilds the fast scroller.
     */
    private void updateList(ArrayList arrayList) {
        if (isAdded() && this.binding != null) {
            this.vm.hide();
            EditDateAdapter previewAdapter = new EditDateAdapter(BelriZoMainFragment.processType, this, this.context, arrayList, BelriZoMainFragment.logger, BelriZoMainFragment.pendingDate);
            this.binding.batchPreviewReorder.previewList.setAdapter(previewAdapter, true);
            // In processType 4, a re-sort requires regenerating dates, so the refresh button
            // appears and onNextClicked blocks Start until it is used.
            if (BelriZoMainFragment.processType == 4) {
                this.binding.batchPreviewReorder.applyReorder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the list, shows the "no files" message, and turns Next into Close.
     */
    private void showNoFiles() {
        if (isAdded() && this.binding != null) {
            this.binding.batchPreviewReorder.previewList.setVisibility(View.GONE);
            this.binding.batchPreviewReorder.noFiles.setVisibility(View.VISIBLE);
            this.binding.batchPreviewReorder.noFiles.setText(R.string.no_files_to_process);
            this.binding.buttonNext.setText(R.string.close);
        }
    }

    /**
     * Starts a background re-sort of the last generated previews with a determinate,
     * non-cancelable dialog sized to the item count.
     */
    private void sortInBackground(final boolean z) {
        if (isAdded() && this.binding != null && this.context != null) {
            // An empty previews list still runs through, and it ends with an empty adapter.
            ArrayList arrayList = new ArrayList(previews);
            this.vm.setCancelable(false);
            this.vm.setProgressBarVisible(true);
            this.vm.setMessage(this.context.getString(R.string.sorting));
            this.vm.show(null, getClass().getName());
            this.vm.setMax(arrayList.size());
            if (!executor.isShutdown()) {
                final BelriZoPreviewFragment self = this;
                final ArrayList arrayListFinal = arrayList;
                executor.execute(new PreviewListFlagRunnable(self, arrayListFinal, z));
            }
        }
    }

    /**
     * Captures the activity as context, the activity-scoped GpsViewModel and the NextListener
     * before inflating the binding.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FileLogger.writeDebugLog("[BelriZoPreview] onCreateView");
        this.context = getActivity();
        this.vm = (GpsViewModel) new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // The hosting activity must implement NextListener, or this cast throws
        // ClassCastException.
        this.nextListener = (NextListener) this.context;
        this.binding = BelriZoPreviewFragmentBinding.inflate(layoutInflater, viewGroup, false);
        return this.binding.getRoot();
    }

    /**
     * Stops background jobs and drops queued main-thread callbacks, so no job touches the view
     * after binding is set to null.
     */
    @Override
    public void onDestroyView() {
        FileLogger.writeDebugLog("[BelriZoPreview] onDestroyView");
        super.onDestroyView();
        // shutdownNow interrupts a running job, such as the Thread.sleep in sortItems.
        executor.shutdownNow();
        // A null token removes every pending callback and message on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        this.binding = null;
    }

    /**
     * Wires buttons, the list and the checkbox, resets results, sets the title and labels by
     * processType, and then either schedules generation or shows the empty state.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        FileLogger.writeDebugLog("[BelriZoPreview] onViewCreated");
        DialogObserver.observeFragment(this, getViewLifecycleOwner(), this.context, this.vm);

        final BelriZoPreviewFragment self = this;
        this.binding.buttonNext.setOnClickListener(new PreviewSecondClickListener(self));
        this.binding.buttonCancel.setOnClickListener(new PreviewViewClickAction(self));
        this.binding.batchPreviewReorder.previewList.setDrawingCacheEnabled(true);
        this.binding.batchPreviewReorder.previewList.setVerticalScrollBarEnabled(false);
        this.binding.batchPreviewReorder.previewList.getRecyclerView().setVerticalScrollBarEnabled(true);
        this.binding.batchPreviewReorder.previewList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.batchPreviewReorder.previewList.setCanDragHorizontally(false);
        DensityUtils.dpToPixels(54.0f, this.context);
        this.binding.batchPreviewReorder.applyReorder.setOnClickListener(new PreviewViewClickListener(self));
        this.binding.batchPreviewReorder.onlyDifferences.setVisibility(View.INVISIBLE);
        if (BelriZoMainFragment.processType == 0) {
            this.binding.batchPreviewReorder.timeOnly.setVisibility(View.VISIBLE);
        }
        // Defaults to false when the preference has never been saved.
        this.binding.batchPreviewReorder.timeOnly.setChecked(Prefs.getPrefs(this.context).getBoolean("edit_dates_time_only", false));
        this.binding.batchPreviewReorder.timeOnly.setOnCheckedChangeListener(new PreviewCheckedChangeListener(self));
        this.binding.batchPreviewReorder.sort.setVisibility(View.VISIBLE);
        this.binding.batchPreviewReorder.sort.setOnClickListener(new PreviewViewClickHandler(self));
        this.binding.batchPreviewReorder.previewList.setVisibility(View.VISIBLE);
        // Cleared before generation, so showPreview can tell whether this run produced any
        // results.
        BelriZoMainFragment.filesToEdit = Collections.synchronizedList(new ArrayList());
        if (BelriZoMainFragment.processType == 0) {
            this.binding.buttonNext.setText(R.string.close);
            getActivity().setTitle(R.string.edit_date);
        } else {
            this.binding.buttonNext.setText(R.string.start);
            getActivity().setTitle(R.string.preview);
        }
        // Generation is posted to run after the view is laid out and attached, rather than
        // starting inside onViewCreated.
        if (BelriZoMainFragment.scannedFiles != null && BelriZoMainFragment.scannedFiles.size() != 0) {
            view.post(new PreviewTaskRunnable(self));
        } else {
            showNoFiles();
        }
    }

    /**
     * Static bridges for the listener and runnable classes in ui.belrizo.
     */
    public static void onItemDateChanged(BelriZoPreviewFragment fragment, int i, Date c2, boolean z) {
        fragment.generatePreviews(i, c2, z);
    }

    public static void onProgressUpdate(BelriZoPreviewFragment fragment, Data data) {
        fragment.onPreviewProgress(data);
    }

    public static void onSortRefreshed(BelriZoPreviewFragment fragment, boolean z) {
        fragment.onPreviewGenerated(z);
    }

    public static void finishOrClose(BelriZoPreviewFragment fragment) {
        fragment.onPreviewFailed();
    }

    public static void onSortComplete(BelriZoPreviewFragment fragment, boolean z, ArrayList arrayList) {
        fragment.sortItems(z, arrayList);
    }

    public static void showPreviewList(BelriZoPreviewFragment fragment, ArrayList arrayList) {
        fragment.showPreview(arrayList);
    }

    public static void onSortedListReady(BelriZoPreviewFragment fragment, ArrayList arrayList) {
        fragment.updateList(arrayList);
    }

    public static void showSortedList(BelriZoPreviewFragment fragment, ArrayList arrayList, boolean z) {
        fragment.sortPreviews(arrayList, z);
    }

    public static void restartBatchPreview(BelriZoPreviewFragment fragment) {
        fragment.regeneratePreviews();
    }

    public static void onConfirmClicked(BelriZoPreviewFragment fragment, View view) {
        fragment.onNextClicked(view);
    }

    public static void onBackClicked(BelriZoPreviewFragment fragment, View view) {
        fragment.onCancelClicked(view);
    }

    public static void onViewClicked(BelriZoPreviewFragment fragment, View view) {
        fragment.onStartClicked(view);
    }

    public static void onSortButtonClicked(BelriZoPreviewFragment fragment, View view) {
        fragment.showSortDialog(view);
    }

    public static void onTimeOnlyChanged(BelriZoPreviewFragment fragment, CompoundButton compoundButton, boolean z) {
        fragment.onTimeOnlyChanged(compoundButton, z);
    }

    public static void onAscendingClicked(BelriZoPreviewFragment fragment, DialogInterface dialogInterface, int i) {
        fragment.onAscendingClicked(dialogInterface, i);
    }

    public static void onDescendingClicked(BelriZoPreviewFragment fragment, DialogInterface dialogInterface, int i) {
        fragment.onDescendingClicked(dialogInterface, i);
    }

    public static void onSortSelected(BelriZoPreviewFragment fragment, DialogInterface dialogInterface, int i) {
        fragment.onSortChosen(dialogInterface, i);
    }

    static BelriZoPreviewFragmentBinding getBinding(BelriZoPreviewFragment fragment) {
        return fragment.binding;
    }

    /**
     * Implemented by the hosting activity; the flag says whether to continue with processing.
     */
    public interface NextListener {
        void onNext(boolean z);
    }
}
