/*
 * Lets the user keep an ordered list of date masks and shows, after a short debounce, how many of
 * the found image and video file names each set of masks recognises. The masks are stored in
 * shared preferences as one string joined by SEPARATOR. They are read back for every test run, and
 * the run itself happens on a worker thread. Any change to the format adapter posts a delayed run,
 * and results are handed back to the UI thread. A run requested while another is active is queued
 * rather than started in parallel. Static bridge methods let the separate listener and runnable
 * classes, which are built around this fragment, reach its private handlers.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AddFormatActivity;

import lansavik.callbacks.FormatClickListener;
import lansavik.callbacks.FormatDialogClickListener;
import lansavik.callbacks.FormatFileRunnable;
import lansavik.callbacks.FormatFourthClickListener;
import lansavik.callbacks.FormatFragmentRunnable;
import lansavik.callbacks.FormatResultCallback;
import lansavik.callbacks.FormatRunnable;
import lansavik.callbacks.FormatSecondClickListener;
import lansavik.callbacks.FormatThirdClickListener;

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

import androidx.navigation.NavController;

import app.adapter.FormatAdapter;

import app.databinding.ParseFilenameNewBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ParseFilenameFormatFragment extends Fragment {

    /**
     * Preference key under which all masks are saved as a single SEPARATOR-joined string.
     */
    public static final String PREF_MASK = "mask_multiple";
    /**
     * Passed to String.split as a regex; the character is not a regex metacharacter, so it splits
     * literally.
     */
    public static final String SEPARATOR = "¿";
    private static final int DEBOUNCE_MS = 600;

    private Context context;

    private ParseFilenameNewBinding binding;
    private LayoutInflater inflater;
    private FormatAdapter formatAdapter;

    /**
     * Bound to the main looper, so debounced runs and status updates execute on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scheduledUpdate = new FormatFragmentRunnable(this);

    /**
     * Sorted names being tested; filled once per view creation from the main fragment's found
     * files.
     */
    private ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Replaced as a whole by the worker at the end of each run, never mutated in place, so the UI
     * thread sees either the old list or the complete new one.
     */
    private ArrayList<String> unmatchedFiles = new ArrayList<>();
    private ArrayList<String> matchedFiles = new ArrayList<>();
    /**
     * Both flags are touched only on the UI thread; rerunPending records that masks changed while
     * a run was active.
     */
    private boolean matching = false;
    private boolean rerunPending = false;
    private ActivityResultLauncher<Intent> addFormatLauncher;
    private FragmentCallback callback;
    /**
     * Static and shared with other screens; emptied here on each view creation and again before
     * navigating forward.
     */
    public static ArrayList formats = new ArrayList<>();
    public static ArrayList savedResults = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result launchers must be registered before the fragment reaches STARTED, which is why
        // this happens in onCreate rather than when the button is clicked.
        addFormatLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FormatResultCallback(this));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        context = this.requireContext();
        this.inflater = inflater;
        // Without a host that implements FragmentCallback, callback stays null and Cancel does
        // nothing.
        if (this.getActivity() instanceof FragmentCallback) {
            this.callback = (FragmentCallback) this.getActivity();
        }
        binding = ParseFilenameNewBinding.inflate(inflater, container, false);
        // Both static lists are reset on every view creation, so values from an earlier visit do
        // not carry over.
        formats = new ArrayList<>();
        savedResults = new ArrayList<>();

        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        // Drops any debounced run still waiting, so no new test starts for a view that is being
        // torn down.
        handler.removeCallbacks(scheduledUpdate);
        super.onDestroyView();
        // Handlers that may still run afterwards check for a null binding and return early.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // File names must be loaded before showFilesFound and the first run use them, and defaults
        // must be written before setupFormatList reads the preference.
        loadFileNames();
        ensureDefaultMasks();
        setupFormatList();

        binding.btnAddFormat.setOnClickListener(new FormatClickListener(this));
        binding.getRoot().findViewById(R.id.btn_view_unmatched).setOnClickListener(new FormatSecondClickListener(this));
        binding.buttonCancel.setOnClickListener(new FormatThirdClickListener(this));
        binding.buttonNext.setOnClickListener(new FormatFourthClickListener(this));

        // The status rows start visible; showTestingStatus then hides the parts that depend on a
        // finished run.
        binding.getRoot().findViewById(R.id.status_title).setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.status_files_found).setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.status_matched).setVisibility(View.VISIBLE);
        showFilesFound();
        scheduleUpdate();
    }

    private void loadFileNames() {
        fileNames = new ArrayList<>();
        // Reads the list collected by the main fragment; when it is null, the test runs against an
        // empty list.
        ArrayList<MediaItem> mediaFiles = ParseFilenameMainFragment.foundFiles;
        if (mediaFiles == null) return;

        for (MediaItem mf : mediaFiles) {
            String name = mf.getName();
            // Keeps only non-empty names that MediaFileTypes classifies as image or video; other
            // files are never counted.
            if (!TextUtils.isEmpty(name) && (MediaFileTypes.isImageFile(name) || MediaFileTypes.isVideoFile(name))) {
                fileNames.add(name);
            }
        }
        // Natural String order, so the preview in updateMatchStatus shows the alphabetically first
        // unmatched name.
        Collections.sort(fileNames);
    }

    private void ensureDefaultMasks() {
        SharedPreferences prefs = Prefs.getPrefs(context);
        String existing = prefs.getString(PREF_MASK, "");
        // Defaults are written only when nothing is stored, so a user's edited list is never
        // overwritten here.
        if (existing.isEmpty()) {
            existing = "yyyyMMdd_HHmmss" + SEPARATOR +
                    "yyyyMMdd-HHmmss" + SEPARATOR +
                    "yyyyMMddHHmmss" + SEPARATOR +
                    "yyyy-MM-dd-HH-mm-ss" + SEPARATOR +
                    "yyyy-MM-dd_HH-mm-ss";
            prefs.edit().putString(PREF_MASK, existing).apply();
        }
    }

    private void setupFormatList() {
        SharedPreferences prefs = Prefs.getPrefs(context);

        String saved = prefs.getString(PREF_MASK, "");
        ArrayList<String> masks = new ArrayList<>();
        // An empty preference gives an empty list instead of a list holding a single empty mask.
        if (!TextUtils.isEmpty(saved)) {
            masks = new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
        }

        formatAdapter = new FormatAdapter(context, masks);
        // Every change, insert, move or remove reported by the adapter restarts the debounce, so
        // reordering or deleting masks also re-tests the files.
        formatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                scheduleUpdate();
            }
        });

        binding.formatList.setDrawingCacheEnabled(true);
        binding.formatList.setVerticalScrollBarEnabled(false);
        binding.formatList.getRecyclerView().setVerticalScrollBarEnabled(true);
        binding.formatList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.formatList.setCanDragHorizontally(false);
        binding.formatList.setAdapter(formatAdapter, true);
    }

    private void onAddFormatClick(View view) {
        openAddFormat();
    }

    private void onViewUnmatchedClick(View view) {
        showUnmatchedFiles();
    }

    private void openAddFormat() {
        // The unmatched names are passed along, presumably so the new format can be tried against
        // them.
        Intent intent = AddFormatActivity.createIntent(context, unmatchedFiles);
        addFormatLauncher.launch(intent);
    }

    private void onFormatResult(ActivityResult activityResult) {
        // Cancelled or empty results leave the list unchanged.
        if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null) {
            return;
        }

        String resultMask = activityResult.getData().getStringExtra("format_result");
        if (resultMask != null && !resultMask.isEmpty()) {
            // Appends at the end and pairs the mask with its index; with 5 masks present, the new
            // one is inserted at 5 with key 5.
            formatAdapter.addItem(formatAdapter.getItemCount(), new Pair<>(formatAdapter.getItemCount(), resultMask));
            // Persisting right away keeps the preference in step with the adapter before the next
            // run reads it.
            formatAdapter.saveFormats();
            // Position count-1 is the item just added; the change notification reaches the
            // observer, which schedules a re-test.
            formatAdapter.notifyItemChanged(formatAdapter.getItemCount() - 1);
        }

    }

    // Restarts the delayed matching run whenever the format list changes
    private void scheduleUpdate() {
        // Each call cancels the pending run and starts a new 600 ms wait, so typing or dragging
        // five times within that window leads to only one run.
        handler.removeCallbacks(scheduledUpdate);
        handler.postDelayed(scheduledUpdate, DEBOUNCE_MS);
        // The spinner appears at once, even though the run itself starts only after the delay.
        showTestingStatus();
    }

    private void startMatching() {
        // A run requested while one is still in progress is queued and starts when that run ends.
        // The binding check covers a run that was already posted before the view went away.
        if (binding == null) return;
        if (matching) {
            rerunPending = true;
            return;
        }
        matching = true;

        // Saves the adapter's current order first, so the masks read back from preferences match
        // what is on screen.
        formatAdapter.saveFormats();

        SharedPreferences prefs = Prefs.getPrefs(context);
        String saved = prefs.getString(PREF_MASK, "");
        // The split keeps mask order, and the worker tries masks in this order.
        final String[] masks = saved.split(SEPARATOR);
        // A copy, so the worker iterates its own list even if fileNames is replaced later.
        final ArrayList<String> names = new ArrayList<>(fileNames);

        // A fresh single-thread executor per run; matchFileNames shuts it down once it has stored
        // the results.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FormatFileRunnable(this, names, masks, executor));
    }

    private void onMatchingFinished() {
        // The flag is cleared before the binding check, so a later view can start new runs.
        matching = false;
        if (binding == null) return;

        // A queued request starts a new run straight away, with the latest masks, instead of
        // showing stale counts.
        if (rerunPending) {
            rerunPending = false;
            startMatching();
            return;
        }
        updateMatchStatus();
    }

    /**
     * Turns the last run's lists into status text, colours and the Next button state.
     */
    private void updateMatchStatus() {

        if (binding == null) return;

        View statusView = binding.getRoot();
        statusView.findViewById(R.id.status_progress).setVisibility(View.GONE);
        TextView matchedText = statusView.findViewById(R.id.status_matched);
        TextView unmatchedText = statusView.findViewById(R.id.status_unmatched);
        TextView previewText = statusView.findViewById(R.id.status_preview_file);
        View btnUnmatched = statusView.findViewById(R.id.btn_view_unmatched);

        int matchedCount = matchedFiles.size();
        int unmatchedCount = unmatchedFiles.size();
        int totalCount = fileNames.size();

        matchedText.setText(getString(R.string.parse_filename_matched, matchedCount));
        // With 10 files: 10 matched shows green, 3 matched shows the neutral tab colour, and 0
        // matched shows red; an empty folder also shows red, because totalCount must be positive
        // for green.
        if (matchedCount == totalCount && totalCount > 0) {
            matchedText.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else if (matchedCount > 0) {
            matchedText.setTextColor(ContextCompat.getColor(context, android.R.color.tab_indicator_text));
        } else {
            matchedText.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        unmatchedText.setVisibility(View.VISIBLE);
        unmatchedText.setText(getString(R.string.parse_filename_unmatched, unmatchedCount));
        // With no unmatched files, the preview and the list button are hidden; otherwise the first
        // sorted unmatched name is shown.
        if (unmatchedCount == 0) {
            unmatchedText.setTextColor(ContextCompat.getColor(context, R.color.green));
            previewText.setVisibility(View.GONE);
            btnUnmatched.setVisibility(View.GONE);
        } else {
            unmatchedText.setTextColor(ContextCompat.getColor(context, R.color.red));
            String firstUnmatched = unmatchedFiles.get(0);
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(getString(R.string.mf_preview_file, firstUnmatched));
            btnUnmatched.setVisibility(View.VISIBLE);
        }

        // Next stays enabled when there are no files at all, so an empty folder does not block the
        // flow.
        binding.buttonNext.setEnabled(matchedCount > 0 || totalCount == 0);
    }

    private void showFilesFound() {
        if (binding == null) return;
        View statusView = binding.getRoot();
        TextView foundText = statusView.findViewById(R.id.status_files_found);
        foundText.setText(getString(
                R.string.parse_filename_files_found,
                fileNames.size()
        ));
    }

    /**
     * Shown while a run is pending or active; it hides every result-dependent view so that old
     * counts are not read as current.
     */
    private void showTestingStatus() {

        if (binding == null) return;

        View statusView = binding.getRoot();
        statusView.findViewById(R.id.status_progress).setVisibility(View.VISIBLE);
        ((TextView) statusView.findViewById(R.id.status_matched))
                .setText(R.string.mf_testing);
        statusView.findViewById(R.id.status_unmatched).setVisibility(View.GONE);
        statusView.findViewById(R.id.status_preview_file).setVisibility(View.GONE);
        statusView.findViewById(R.id.btn_view_unmatched).setVisibility(View.GONE);
    }

    /**
     * Nothing opens when the last run left no unmatched files.
     */
    private void showUnmatchedFiles() {
        if (unmatchedFiles == null || unmatchedFiles.isEmpty()) {
            return;
        }
        String[] items = unmatchedFiles.toArray(new String[0]);
        new MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.mf_unmatched_files, unmatchedFiles.size()))
                .setItems(items, null)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the OK button is the only way to close
     * it; both example texts are parsed from HTML string resources.
     */
    public static void showHelpDialog(View view, Context context, LayoutInflater inflater) {
        MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(context);
        View v = inflater.inflate(R.layout.help_layout, null);
        ((TextView) v.findViewById(R.id.parse_date_name_example))
                .setText(Html.fromHtml(context.getString(R.string.parse_date_name_example), Html.FROM_HTML_MODE_LEGACY));
        ((TextView) v.findViewById(R.id.parse_date_format_example))
                .setText(Html.fromHtml(context.getString(R.string.parse_date_format_example), Html.FROM_HTML_MODE_LEGACY));
        b.setView(v);
        b.setCancelable(false);
        b.setPositiveButton(android.R.string.ok, null);
        b.show();
    }

    /**
     * Public and static so that other screens can test one mask against one sample name; maskInput
     * may be null, in which case only the preview text changes.
     */
    public static void updatePreviewMatch(String mask, String fileName, TextView preview, Context context, AutoCompleteTextView maskInput) {
        try {
            // Two regexes are built from the mask: the first (flag true) is searched in the file
            // name, and the second (flag false) is searched only inside that first match.
            String firstRegex = ParseFilenameMainFragment.buildDateRegex(mask, true);
            String secondRegex = ParseFilenameMainFragment.buildDateRegex(mask, false);

            Pattern outerPattern = Pattern.compile(firstRegex);
            Matcher outerMatcher = outerPattern.matcher(fileName);
            if (outerMatcher.find()) {
                Pattern innerPattern = Pattern.compile(secondRegex);
                // The inner search runs on the outer match's text, not on the whole name, so the
                // shown date is taken from the region found by the outer regex.
                Matcher innerMatcher = innerPattern.matcher(outerMatcher.group());
                if (innerMatcher.find()) {
                    preview.setText(innerMatcher.group());
                    preview.setTextColor(ContextCompat.getColor(context, R.color.green));
                    if (maskInput != null) {
                        maskInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // fall through to failure
        }

        // Reached when either search fails or when building or compiling a regex throws; the red
        // text and the trailing error icon mark the mask as not matching.
        preview.setText(R.string.no_match);
        preview.setTextColor(ContextCompat.getColor(context, R.color.red));
        if (maskInput != null) {
            maskInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.error, 0);
        }
    }

    /**
     * Runs on the executor thread and must not touch views; it hands the results to the UI thread
     * through runOnUiThread.
     */
    private void matchFileNames(final ArrayList<String> names, final String[] masks, final ExecutorService executor) {
        ArrayList<String> unmatchedTemp = new ArrayList<>();
        ArrayList<String> matchedTemp = new ArrayList<>();

        for (String name : names) {
            boolean found = false;
            // The first mask whose outer and inner searches both succeed marks the name as
            // matched, and later masks are not tried.
            for (String mask : masks) {
                // Empty entries, such as those left by consecutive separators in the preference,
                // are skipped.
                if (TextUtils.isEmpty(mask)) continue;
                // An exception from an invalid mask counts only as a miss for that mask, so the
                // remaining masks are still tried.
                try {
                    String firstRegex = ParseFilenameMainFragment.buildDateRegex(mask, true);
                    String secondRegex = ParseFilenameMainFragment.buildDateRegex(mask, false);
                    Pattern outerPattern = Pattern.compile(firstRegex);
                    Matcher outerMatcher = outerPattern.matcher(name);
                    if (outerMatcher.find()) {
                        Pattern innerPattern = Pattern.compile(secondRegex);
                        Matcher innerMatcher = innerPattern.matcher(outerMatcher.group());
                        if (innerMatcher.find()) {
                            found = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    /* ignore */
                }
            }
            if (found) matchedTemp.add(name);
            else unmatchedTemp.add(name);
        }

        // Fields are replaced in a single assignment each after the loop, never filled while the
        // loop is running.
        unmatchedFiles = unmatchedTemp;
        matchedFiles = matchedTemp;

        // The UI-thread callback is posted only while the fragment is attached, because
        // requireActivity would throw otherwise.
        if (isAdded()) {
            requireActivity().runOnUiThread(new FormatRunnable(this));
        }
        executor.shutdown();
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            callback.setActive(false);
        }
    }

    /**
     * Masks are saved first, so the next screen reads the current list from preferences.
     */
    private void onNextClick(View view) {
        formatAdapter.saveFormats();
        // Uses the last finished run: the warning appears only when there are files and every one
        // of them was unmatched.
        if (unmatchedFiles.size() == fileNames.size() && !fileNames.isEmpty()) {
            // The positive button only closes the dialog so the user can add a format; the
            // negative button continues through FormatDialogClickListener.
            new MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.format_wrong_title)
                    .setMessage(R.string.no_files_matched_warning)
                    .setPositiveButton(R.string.mf_add_format, null)
                    .setNegativeButton(R.string.next, new FormatDialogClickListener(this))
                    .show();
            return;
        }
        navigateToFormatScreen();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        navigateToFormatScreen();
    }

    private void navigateToFormatScreen() {
        // Clears the shared static lists so the next screen starts without earlier results.
        formats.clear();
        savedResults.clear();
        NavController navController = NavHostFragment.findNavController(ParseFilenameFormatFragment.this);
        // Navigates only while this fragment's destination is current, so a repeated tap after the
        // screen has already changed does not run the action from the wrong destination.
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.FormatFragment) {
            navController.navigate(R.id.action_FirstFragment_to_SecondFragment);
        }
    }

    /**
     * These static bridges give the separate listener, callback and runnable classes access to
     * private handlers that they could not call directly.
     */
    public static void bridgeAddFormatClick(ParseFilenameFormatFragment fragment, View view) {
        fragment.onAddFormatClick(view);
    }

    public static void bridgeUnmatchedClick(ParseFilenameFormatFragment fragment, View view) {
        fragment.onViewUnmatchedClick(view);
    }

    public static void bridgeCancelClick(ParseFilenameFormatFragment fragment, View view) {
        fragment.onCancelClick(view);
    }

    public static void bridgeNextClick(ParseFilenameFormatFragment fragment, View view) {
        fragment.onNextClick(view);
    }

    public static void bridgeDialogConfirm(ParseFilenameFormatFragment fragment, DialogInterface dialog, int which) {
        fragment.onDialogConfirm(dialog, which);
    }

    /**
     * The worker entry point; it receives the copied names, the split masks and the executor it
     * must shut down.
     */
    public static void bridgeMatchFileNames(ParseFilenameFormatFragment fragment, ArrayList<String> names, String[] masks, ExecutorService executor) {
        fragment.matchFileNames(names, masks, executor);
    }

    public static void bridgeStartMatching(ParseFilenameFormatFragment fragment) {
        fragment.startMatching();
    }

    public static void bridgeFormatResult(ParseFilenameFormatFragment fragment, ActivityResult result) {
        fragment.onFormatResult(result);
    }

    public static void bridgeMatchingFinished(ParseFilenameFormatFragment fragment) {
        fragment.onMatchingFinished();
    }

    /**
     * Implemented by the host activity; Cancel calls setActive(false) on it.
     */
    public interface FragmentCallback {
        void setActive(boolean active);
    }

}
