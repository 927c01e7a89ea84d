/*
 * Lets the user edit a list of filename date masks and shows how many of the found image and video
 * files no mask matches. When the view is created, it collects the image and video names from the
 * parent's found files and sorts them. It loads the masks from the "mask_multiple" preference,
 * split on "¿", and adds an adapter observer so every item-range change schedules a debounced
 * refresh. A refresh saves the masks, reads them back and matches a copy of the names on a
 * single-thread executor. The result returns to the UI thread, which either updates the status
 * views or runs the match again if another refresh arrived meanwhile.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.adapter.FormatAdapter;

import app.databinding.MultipleFormatsBinding;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AddFormatActivity;

import lansavik.callbacks.MultipleFormatsButtonListener;
import lansavik.callbacks.MultipleFormatsFileRunnable;
import lansavik.callbacks.MultipleFormatsFourthButtonListener;
import lansavik.callbacks.MultipleFormatsRefreshRunnable;
import lansavik.callbacks.MultipleFormatsResultCallback;
import lansavik.callbacks.MultipleFormatsSecondButtonListener;
import lansavik.callbacks.MultipleFormatsThirdButtonListener;
import lansavik.callbacks.MultipleFormatsUpdateRunnable;

import app.model.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.MediaFileTypes;
import app.util.Prefs;

public class MultipleFormatsFragment extends Fragment {

    /**
     * Set to null in onDestroyView; the null checks in onMatchFinished, startMatching and
     * showProgress stop late background results from touching a view that is gone.
     */
    private MultipleFormatsBinding binding;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Runs on the main thread, so refreshRunnable and its debounce timing execute on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = new MultipleFormatsRefreshRunnable(this);

    /**
     * Rebuilt by loadFileNames; matching works on a copy, so replacing this list never affects a
     * match already running.
     */
    private ArrayList fileNames = new ArrayList();
    /**
     * Replaced whole by the background match and read by the UI methods only after the update
     * runnable is posted back.
     */
    private ArrayList unmatchedFiles = new ArrayList();
    private ActivityResultLauncher<Intent> addFormatLauncher;
    private FormatAdapter adapter;
    /**
     * True from the start of a match in startMatching until onMatchFinished, so only one match
     * runs at a time.
     */
    private boolean matching;
    /**
     * Set when a refresh arrives while a match is running, so the match is run again once it ends.
     */
    private boolean refreshPending;

    /**
     * Starts with an empty list, so a null foundFiles leaves no names and every later match
     * reports zero unmatched.
     */
    private void loadFileNames() {
        fileNames = new ArrayList();
        if (ParseFilenameMainFragment.foundFiles == null) return;
        
        for (Object obj : ParseFilenameMainFragment.foundFiles) {
            String name = ((MediaItem) obj).getName();
            if (!TextUtils.isEmpty(name) && (MediaFileTypes.isImageFile(name) || MediaFileTypes.isVideoFile(name))) {
                fileNames.add(name);
            }
        }
        // Sorting fixes the order of the unmatched list, so the preview in updateStatus always
        // shows the alphabetically first unmatched name.
        Collections.sort(fileNames);
    }

    /**
     * Ignores a cancelled result, a missing intent and an empty format.
     */
    private void handleFormatResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        String newFormat = result.getData().getStringExtra("format_result");
        if (newFormat != null && !newFormat.isEmpty()) {
            // The new pair is keyed by the current count and goes at the end; with three items it
            // becomes (3, format) at position 3.
            adapter.addItem(adapter.getItemCount(), new Pair(adapter.getItemCount(), newFormat));
            adapter.saveFormats();
            // This notification reaches the observer's onItemRangeChanged, which schedules a
            // refresh so the new mask is tested.
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    private void onAddFormatClick(View v) { ParseFilenameFormatFragment.showHelpDialog(binding.getRoot(), context, inflater); }
    private void onAddUnmatchedFormatClick(View v) { openAddFormat(); }
    private void onViewUnmatchedClick(View v) { showUnmatchedDialog(); }
    private void onDoneClick(View v) { finishWithResult(); }

    /**
     * Clears the flag first so startMatching, called below, is not turned back into another
     * pending request.
     */
    private void onMatchFinished(String[] masks) {
        matching = false;
        if (binding == null) return;
        // A refresh that arrived during the match means the masks may have changed, so it starts a
        // new match instead of showing stale counts.
        if (refreshPending) {
            startMatching();
            return;
        }
        updateStatus(masks);
    }

    /**
     * Runs on the executor thread. Each name is tested against the masks in order and stops at the
     * first match; names that no mask matches are collected as unmatched.
     */
    private void matchInBackground(ArrayList names, String[] masks, ExecutorService executor) {
        ArrayList result = new ArrayList();
        for (Object item : names) {
            String name = (String) item;
            boolean matched = false;
            for (String mask : masks) {
                // With no saved masks, splitting the preference yields a single empty mask, which
                // is skipped here, so every name ends up unmatched.
                if (TextUtils.isEmpty(mask)) continue;
                try {
                    // A name matches when the mask's filename pattern finds a part whose date pattern also matches
                    String fnPattern = ParseFilenameMainFragment.buildDateRegex(mask, true);
                    String dtPattern = ParseFilenameMainFragment.buildDateRegex(mask, false);
                    Matcher fnMatcher = Pattern.compile(fnPattern).matcher(name);
                    if (fnMatcher.find() && Pattern.compile(dtPattern).matcher(fnMatcher.group()).find()) {
                        matched = true;
                        break;
                    }
                } catch (Exception ignored) {}
            }
            if (!matched) result.add(name);
        }
        unmatchedFiles = result;
        // requireActivity throws when the fragment is detached, so the UI update is skipped then,
        // and matching stays true.
        if (isAdded()) {
            requireActivity().runOnUiThread(new MultipleFormatsUpdateRunnable(this, masks));
        }
        // Shuts down the executor created for this single task so its thread can end.
        executor.shutdown();
    }

    /**
     * Called by the debounced refresh and by onMatchFinished; while a match runs it only records
     * that another pass is needed.
     */
    private void startMatching() {
        if (matching) {
            refreshPending = true;
            return;
        }
        if (binding == null) return;
        matching = true;
        refreshPending = false;
        // Persist the current list first so the masks read below are up to date
        adapter.saveFormats();
        // Uses the same "¿" separator that onViewCreated splits on.
        String[] masks = Prefs.getPrefs(context).getString("mask_multiple", "").split("¿");
        ArrayList namesCopy = new ArrayList(fileNames);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new MultipleFormatsFileRunnable(this, namesCopy, masks, executor));
    }

    /**
     * Saves the masks, then clears the shared static format and result lists of the format
     * fragment before closing the activity with RESULT_OK and an empty intent.
     */
    private void finishWithResult() {
        adapter.saveFormats();
        ParseFilenameFormatFragment.formats.clear();
        ParseFilenameFormatFragment.savedResults.clear();
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
    }

    /**
     * Called on the UI thread only after a finished match with the masks that match used; it hides
     * the progress view in both branches.
     */
    private void updateStatus(String[] masks) {
        View root = binding.getRoot();
        TextView unmatchedStatus = root.findViewById(R.id.status_unmatched);
        TextView previewFile = root.findViewById(R.id.status_preview_file);
        TextView parseResult = root.findViewById(R.id.status_parse_result);
        View btnViewUnmatched = root.findViewById(R.id.btn_view_unmatched);
        root.findViewById(R.id.status_progress).setVisibility(View.GONE);

        int unmatchedCount = unmatchedFiles.size();
        if (unmatchedCount == 0) {
            unmatchedStatus.setText(R.string.mf_all_matched);
            unmatchedStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
            previewFile.setVisibility(View.GONE);
            parseResult.setVisibility(View.GONE);
            btnViewUnmatched.setVisibility(View.GONE);
        } else {
            unmatchedStatus.setText(getString(R.string.mf_unmatched_files, unmatchedCount));
            unmatchedStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
            String sampleFile = (String) unmatchedFiles.get(0);
            // The preview always parses the sample against the first mask, even when other masks
            // exist.
            String mask = masks.length > 0 ? masks[0] : "";
            previewFile.setVisibility(View.VISIBLE);
            previewFile.setText(getString(R.string.mf_preview_file, sampleFile));
            parseResult.setVisibility(View.VISIBLE);
            ParseFilenameFormatFragment.updatePreviewMatch(sampleFile, mask, parseResult, context, null);
            btnViewUnmatched.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity result launchers must be registered before the fragment starts, which is why
        // this happens in onCreate rather than when the button is pressed.
        addFormatLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultipleFormatsResultCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        binding = MultipleFormatsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancels any refresh still waiting on the handler so it does not fire after the view is
        // torn down.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadFileNames();

        String maskStr = Prefs.getPrefs(context).getString("mask_multiple", "");
        // An empty preference becomes an empty list; splitting it would give one empty item.
        ArrayList mItemArray = TextUtils.isEmpty(maskStr) ? new ArrayList() : new ArrayList(Arrays.asList(maskStr.split("¿")));

        adapter = new FormatAdapter(context, mItemArray);
        // Every insert, remove, change or move in the mask list restarts the debounce timer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeRemoved(int positionStart, int itemCount) { scheduleRefresh(); }
            @Override public void onItemRangeInserted(int positionStart, int itemCount) { scheduleRefresh(); }
            @Override public void onItemRangeChanged(int positionStart, int itemCount) { scheduleRefresh(); }
            @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { scheduleRefresh(); }
        });

        binding.list.setDrawingCacheEnabled(true);
        binding.list.setVerticalScrollBarEnabled(false);
        binding.list.getRecyclerView().setVerticalScrollBarEnabled(true);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.list.setCanDragHorizontally(false);
        binding.list.setAdapter(adapter, true);

        View root = binding.getRoot();
        root.findViewById(R.id.help).setOnClickListener(new MultipleFormatsButtonListener(this));
        root.findViewById(R.id.btn_add_format).setOnClickListener(new MultipleFormatsSecondButtonListener(this));
        root.findViewById(R.id.btn_view_unmatched).setOnClickListener(new MultipleFormatsThirdButtonListener(this));
        binding.close.setOnClickListener(new MultipleFormatsFourthButtonListener(this));

        // Runs the first match as soon as the screen opens.
        scheduleRefresh();
    }

    // Debounces list changes: matching runs 800 ms after the last change
    private void scheduleRefresh() {
        // Removing before posting restarts the window; three edits 300 ms apart give one match 800
        // ms after the third edit.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 800);
        // The progress state shows right away, while the match itself waits for the delay.
        showProgress();
    }

    private void openAddFormat() {
        // Passes the current unmatched names to the add-format screen; its result comes back
        // through the launcher registered in onCreate.
        Intent intent = AddFormatActivity.createIntent(context, unmatchedFiles);
        addFormatLauncher.launch(intent);
    }

    private void showProgress() {
        if (binding == null) return;
        View root = binding.getRoot();
        root.findViewById(R.id.status_progress).setVisibility(View.VISIBLE);
        ((TextView) root.findViewById(R.id.status_unmatched)).setText(R.string.mf_testing);
        root.findViewById(R.id.status_preview_file).setVisibility(View.GONE);
        root.findViewById(R.id.status_parse_result).setVisibility(View.GONE);
    }

    private void showUnmatchedDialog() {
        // There is nothing to list, so no dialog is shown.
        if (unmatchedFiles == null || unmatchedFiles.isEmpty()) return;
        String[] names = (String[]) unmatchedFiles.toArray(new String[0]);
        new MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.mf_unmatched_files, unmatchedFiles.size()))
                .setItems(names, null)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Static bridges give code outside this class access to the private click, match and result
     * handlers.
     */
    public static void invokeAddFormatClick(MultipleFormatsFragment fragment, View v) { fragment.onAddFormatClick(v); }
    public static void invokeAddUnmatchedFormat(MultipleFormatsFragment fragment, View v) { fragment.onAddUnmatchedFormatClick(v); }
    public static void invokeShowUnmatchedDialog(MultipleFormatsFragment fragment, View v) { fragment.onViewUnmatchedClick(v); }
    public static void invokeDoneClick(MultipleFormatsFragment fragment, View v) { fragment.onDoneClick(v); }
    public static void invokeStartMatching(MultipleFormatsFragment fragment) { fragment.startMatching(); }
    public static void invokeMatchFinished(MultipleFormatsFragment fragment, String[] masks) { fragment.onMatchFinished(masks); }
    public static void invokeMatchInBackground(MultipleFormatsFragment fragment, ArrayList names, String[] masks, ExecutorService executor) { fragment.matchInBackground(names, masks, executor); }
    public static void invokeHandleFormatResult(MultipleFormatsFragment fragment, ActivityResult result) { fragment.handleFormatResult(result); }
}
