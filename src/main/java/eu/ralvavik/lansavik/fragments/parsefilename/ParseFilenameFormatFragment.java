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

import androidx.fragment.app.o_2;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AddFormatActivity;

import ib.MediaFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nb.FileNameChecks;
import nb.PreferencesUtil;

import p1.NavController;

import app.fixer.ui.FormatAdapter;

import za.ParseFilenameFormatBinding;

public class ParseFilenameFormatFragment extends o_2 {

    public static final String PREF_MASK = "mask_multiple";
    /**
     * Masks are stored as one preference string joined by this character, so a mask containing it
     * would be split into two masks.
     */
    public static final String SEPARATOR = "¿";
    /**
     * Each format-list change restarts this wait, so a burst of edits leads to a single matching
     * run 600 ms after the last one.
     */
    private static final int DEBOUNCE_MS = 600;

    private Context context;

    private ParseFilenameFormatBinding binding;
    private LayoutInflater inflater;
    private FormatAdapter formatAdapter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is both posted and removed, so removeCallbacks can cancel a
     * pending run; a fresh method reference each time would not match.
     */
    private final Runnable scheduledUpdate = this::startMatching;

    private ArrayList<String> fileNames = new ArrayList<>();
    private ArrayList<String> unmatchedFiles = new ArrayList<>();
    private ArrayList<String> matchedFiles = new ArrayList<>();
    private boolean matching = false;
    private k.c_2 addFormatLauncher;
    private FragmentCallback callback;
    public static ArrayList formats = new ArrayList<>();
    public static ArrayList savedResults = new ArrayList<>();

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        addFormatLauncher = W1(new l.c_2(), this::onFormatResult);
    }

    @Override
    public View a1(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        context = this.Z1();
        this.inflater = inflater;
        if (this.R() instanceof FragmentCallback) {
            this.callback = (FragmentCallback) this.R();
        }
        binding = ParseFilenameFormatBinding.inflate(inflater, container, false);
        // These static lists are shared outside this fragment and are reset whenever the view is
        // created.
        formats = new ArrayList<>();
        savedResults = new ArrayList<>();

        return binding.getRoot();

    }

    @Override
    public void d1() {
        // The pending run is cancelled before the binding is cleared, so the delayed run does not
        // fire against a destroyed view.
        handler.removeCallbacks(scheduledUpdate);
        super.d1();
        binding = null;
    }

    @Override
    public void v1(View view, Bundle savedInstanceState) {
        super.v1(view, savedInstanceState);

        loadFileNames();
        ensureDefaultMasks();
        setupFormatList();

        binding.addFormatButton.setOnClickListener(this::onAddFormatClick);
        binding.getRoot().findViewById(R.id.btn_view_unmatched).setOnClickListener(this::onViewUnmatchedClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.nextButton.setOnClickListener(this::onNextClick);

        binding.getRoot().findViewById(R.id.status_title).setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.status_files_found).setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.status_matched).setVisibility(View.VISIBLE);
        showFilesFound();
        scheduleUpdate();
    }

    private void loadFileNames() {
        fileNames = new ArrayList<>();
        ArrayList<MediaFile> mediaFiles = ParseFilenameMainFragment.foundFiles;
        if (mediaFiles == null) return;

        for (MediaFile mf : mediaFiles) {
            String name = mf.getName();
            // Only non-empty image and video names are kept, so other files are left out of every
            // count.
            if (!TextUtils.isEmpty(name) && (FileNameChecks.isImage(name) || FileNameChecks.isVideo(name))) {
                fileNames.add(name);
            }
        }
        // Sorting fixes the order of the unmatched list, so the preview always shows the
        // alphabetically first unmatched name.
        Collections.sort(fileNames);
    }

    private void ensureDefaultMasks() {
        SharedPreferences prefs = PreferencesUtil.getPreferences(context);
        String existing = prefs.getString(PREF_MASK, "");
        // Defaults are written only when the stored value is missing or empty. If the user removes
        // every mask, the defaults come back the next time the view is created.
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
        SharedPreferences prefs = PreferencesUtil.getPreferences(context);

        String saved = prefs.getString(PREF_MASK, "");
        ArrayList<String> masks = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // The list returned by Arrays.asList is wrapped in an ArrayList so the adapter gets a
            // list that can grow and shrink.
            masks = new ArrayList<>(Arrays.asList(saved.split(SEPARATOR)));
        }

        formatAdapter = new FormatAdapter(context, masks);
        formatAdapter.E(new RecyclerView.j_2() {
            @Override
            public void b(int positionStart, int itemCount) {
                // Every adapter change notification routed through this observer restarts the
                // debounce.
                scheduleUpdate();
            }

            @Override
            public void d(int positionStart, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void e(int fromPosition, int toPosition, int itemCount) {
                scheduleUpdate();
            }

            @Override
            public void f(int positionStart, int itemCount) {
                scheduleUpdate();
            }
        });

        binding.formatList.setDrawingCacheEnabled(true);
        binding.formatList.setVerticalScrollBarEnabled(false);
        binding.formatList.getRecyclerView().setVerticalScrollBarEnabled(true);
        binding.formatList.setLayoutManager(new LinearLayoutManager(X()));
        binding.formatList.setCanDragHorizontally(false);
        binding.formatList.i(formatAdapter, true);
    }

    private void onAddFormatClick(View view) {
        openAddFormat();
    }

    private void onViewUnmatchedClick(View view) {
        showUnmatchedFiles();
    }

    private void openAddFormat() {
        // The list passed here is whatever the last completed run left. It does not reflect a run
        // still in progress.
        Intent intent = AddFormatActivity.createIntent(context, unmatchedFiles);
        addFormatLauncher.a(intent);
    }

    private void onFormatResult(k.a_2 activityResult) {
        // A cancelled result, or one with no data, leaves the list unchanged.
        if (activityResult.d() != Activity.RESULT_OK || activityResult.c() == null) {
            return;
        }

        String resultMask = activityResult.c().getStringExtra("format_result");
        if (resultMask != null && !resultMask.isEmpty()) {
            formatAdapter.H(formatAdapter.h(), new Pair<>(formatAdapter.h(), resultMask));
            formatAdapter.saveFormats();
            formatAdapter.o(formatAdapter.h());
        }

    }

    // Restarts the delayed matching run whenever the format list changes
    private void scheduleUpdate() {
        handler.removeCallbacks(scheduledUpdate);
        handler.postDelayed(scheduledUpdate, DEBOUNCE_MS);
        showTestingStatus();
    }

    private void startMatching() {
        // A run requested while one is still in progress is dropped, not queued. The binding check
        // covers a run that was already posted before the view went away.
        if (matching || binding == null) return;
        matching = true;

        // Matching reads the masks back from PREF_MASK, so the adapter's list is saved first for
        // current edits to count.
        formatAdapter.saveFormats();

        SharedPreferences prefs = PreferencesUtil.getPreferences(context);
        String saved = prefs.getString(PREF_MASK, "");
        // An empty preference splits into a single empty string, which matchFileNames skips, so
        // every file then counts as unmatched.
        final String[] masks = saved.split(SEPARATOR);
        // The background thread works on a copy, so later changes to fileNames do not affect a run
        // in progress.
        final ArrayList<String> names = new ArrayList<>(fileNames);

        // Each run gets its own single-thread executor, which matchFileNames shuts down when it
        // finishes.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> matchFileNames(names, masks, executor));
    }

    private void onMatchingFinished() {
        matching = false;
        if (binding == null) return;

        updateMatchStatus();
    }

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

        matchedText.setText(z0(R.string.parse_filename_matched, matchedCount));
        // Text is green only when every file matched and at least one exists. It is red when
        // nothing matched, including when there are no files at all.
        if (matchedCount == totalCount && totalCount > 0) {
            matchedText.setTextColor(i0.a_2.c(context, R.color.green));
        } else if (matchedCount > 0) {
            matchedText.setTextColor(i0.a_2.c(context, android.R.color.tab_indicator_text));
        } else {
            matchedText.setTextColor(i0.a_2.c(context, R.color.red));
        }

        unmatchedText.setVisibility(View.VISIBLE);
        unmatchedText.setText(z0(R.string.parse_filename_unmatched, unmatchedCount));
        if (unmatchedCount == 0) {
            unmatchedText.setTextColor(i0.a_2.c(context, R.color.green));
            previewText.setVisibility(View.GONE);
            btnUnmatched.setVisibility(View.GONE);
        } else {
            unmatchedText.setTextColor(i0.a_2.c(context, R.color.red));
            String firstUnmatched = unmatchedFiles.get(0);
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(z0(R.string.mf_preview_file, firstUnmatched));
            btnUnmatched.setVisibility(View.VISIBLE);
        }

        // Next is enabled once at least one file matches, or when there are no files to match.
        binding.nextButton.setEnabled(matchedCount > 0 || totalCount == 0);
    }

    private void showFilesFound() {
        if (binding == null) return;
        View statusView = binding.getRoot();
        TextView foundText = statusView.findViewById(R.id.status_files_found);
        foundText.setText(z0(
                R.string.parse_filename_files_found,
                fileNames.size()
        ));
    }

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

    private void showUnmatchedFiles() {
        // With nothing unmatched, no dialog is shown.
        if (unmatchedFiles == null || unmatchedFiles.isEmpty()) {
            return;
        }
        String[] items = unmatchedFiles.toArray(new String[0]);
        new c8.b_2(context)
                .t(z0(R.string.mf_unmatched_files, unmatchedFiles.size()))
                .D(items, null)
                .n(android.R.string.ok, null)
                .v();
    }

    public static void showHelpDialog(View view, Context context, LayoutInflater inflater) {
        c8.b_2 b = new c8.b_2(context);
        View v = inflater.inflate(R.layout.help_layout, null);
        ((TextView) v.findViewById(R.id.parse_date_name_example))
                .setText(Html.fromHtml(context.getString(R.string.parse_date_name_example), Html.FROM_HTML_MODE_LEGACY));
        ((TextView) v.findViewById(R.id.parse_date_format_example))
                .setText(Html.fromHtml(context.getString(R.string.parse_date_format_example), Html.FROM_HTML_MODE_LEGACY));
        b.u(v);
        b.d(false);
        b.n(android.R.string.ok, null);
        b.v();
    }

    /**
     * This uses the same two-stage outer/inner check as matchFileNames. Any exception, such as a
     * mask that produces an invalid pattern, shows the no-match state.
     */
    public static void updatePreviewMatch(String mask, String fileName, TextView preview, Context context, AutoCompleteTextView maskInput) {
        try {
            String firstRegex = ParseFilenameMainFragment.buildDateRegex(mask, true);
            String secondRegex = ParseFilenameMainFragment.buildDateRegex(mask, false);

            Pattern outerPattern = Pattern.compile(firstRegex);
            Matcher outerMatcher = outerPattern.matcher(fileName);
            if (outerMatcher.find()) {
                Pattern innerPattern = Pattern.compile(secondRegex);
                Matcher innerMatcher = innerPattern.matcher(outerMatcher.group());
                if (innerMatcher.find()) {
                    preview.setText(innerMatcher.group());
                    preview.setTextColor(i0.a_2.c(context, R.color.green));
                    if (maskInput != null) {
                        maskInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // fall through to failure
        }

        preview.setText(R.string.no_match);
        preview.setTextColor(i0.a_2.c(context, R.color.red));
        if (maskInput != null) {
            maskInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.error, 0);
        }
    }

    /**
     * A name matches when the outer regex finds a candidate and the inner regex also finds a match
     * within that candidate. The first mask that succeeds wins. A mask that throws while its regex
     * is built or compiled counts as no match for that mask only.
     */
    private void matchFileNames(final ArrayList<String> names, final String[] masks, final ExecutorService executor) {
        ArrayList<String> unmatchedTemp = new ArrayList<>();
        ArrayList<String> matchedTemp = new ArrayList<>();

        for (String name : names) {
            boolean found = false;
            for (String mask : masks) {
                if (TextUtils.isEmpty(mask)) continue;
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

        // Both lists are replaced as whole new lists, never changed in place. UI code that still
        // holds the old lists keeps seeing complete results.
        unmatchedFiles = unmatchedTemp;
        matchedFiles = matchedTemp;

        if (I0()) {
            Y1().runOnUiThread(this::onMatchingFinished);
        }
        // Shutting down from inside the task is allowed: the current task completes and the
        // executor's thread then ends.
        executor.shutdown();
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            callback.setActive(false);
        }
    }

    private void onNextClick(View view) {
        formatAdapter.saveFormats();
        // The warning appears only when files exist and none matched. Its Next button still
        // navigates, while the add-format button only closes the dialog.
        if (unmatchedFiles.size() == fileNames.size() && !fileNames.isEmpty()) {
            new c8.b_2(context)
                    .P(R.string.format_wrong_title)
                    .h(R.string.no_files_matched_warning)
                    .n(R.string.mf_add_format, null)
                    .j(R.string.next, this::onDialogConfirm)
                    .v();
            return;
        }
        navigateToFormatScreen();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        navigateToFormatScreen();
    }

    private void navigateToFormatScreen() {
        // The shared static lists are emptied before leaving, so the next screen starts with no
        // formats or results left from an earlier pass.
        formats.clear();
        savedResults.clear();
        NavController navController = NavHostFragment.findNavController(ParseFilenameFormatFragment.this);
        if (navController.s() != null
                && navController.s().n() == R.id.FormatFragment) {
            navController.F(R.id.action_FirstFragment_to_SecondFragment);
        }
    }

    public interface FragmentCallback {
        void setActive(boolean active);
    }

}
