/*
 * Lets the user enter a filename date format, previews how many names in a list of unmatched
 * filenames it matches, and returns the chosen format as the activity result. The list arrives
 * through the static pendingFormats, which createIntent sets and onDestroy clears once finishing.
 * Each edit schedules a filter 500 ms later. The filter runs on a fresh single-thread executor,
 * tests the first 100 names, and posts the matched indices back to the main thread for the adapter
 * and the counter. Saved custom formats are kept in preferences as one SEPARATOR-joined string,
 * newest first, capped at 20.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;
import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eu.ralvavik.lansavik.utils.Localization;
import app.util.Prefs;

import app.callbacks2.AddFormatButtonClickListener;
import app.callbacks2.AddFormatClickListener;
import app.callbacks2.AddFormatExecutorRunnable;
import app.callbacks2.AddFormatFocusChangeListener;
import app.callbacks2.AddFormatPathRunnable;
import app.callbacks2.AddFormatSetRunnable;

import app.adapter.UnmatchedAdapter;

import za.AddFormatBinding;

public class AddFormatActivity extends EdgeToEdgeActivity {

    /**
     * Preference key for the custom formats, stored as one string joined by SEPARATOR.
     */
    private static final String KEY_CUSTOM_FORMATS = "add_format_custom_formats";
    /**
     * Stored entries are split on this character, so a format containing it is read back as
     * several entries.
     */
    private static final String SEPARATOR = "¿";
    /**
     * The built-in formats are excluded from the custom suggestions and are never saved as custom
     * formats.
     */
    private static final String FORMAT_WHATSAPP = "'yyyyMMdd'-WA";
    private static final String FORMAT_CAMERA = "yyyyMMdd_HHmmss";
    private static final String FORMAT_SCREENSHOT = "yyyyMMdd-HHmmss";
    private static final String FORMAT_COMMON = "yyyyMMddHHmmss";
    private static final String FORMAT_OTHER_COMMON = "yyyy-MM-dd-HH-mm-ss";
    private static final String FORMAT_EPOCH_MS = "'<epoch_ms>'";
    private static final String FORMAT_EPOCH_S = "'<epoch_s>'";

    /**
     * Holds the filename list from createIntent until onCreate, because the Intent carries no
     * extras. It is shared by every instance and set to null in onDestroy when finishing.
     */
    public static ArrayList pendingFormats;

    private ArrayList formats;
    private AddFormatBinding binding;
    private UnmatchedAdapter adapter;
    /**
     * Main-thread handler used to debounce filtering; pendingSearch is the last Runnable posted to
     * it.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingSearch;
    /**
     * True while a filter run is in flight. filterAsync sets it and only showMatchCount clears it,
     * both on the main thread.
     */
    private boolean searching = false;

    public static Intent createIntent(Context context, ArrayList unmatched) {
        pendingFormats = unmatched;
        return new Intent(context, AddFormatActivity.class);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddFormatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Launching without createIntent gives an empty list, which hides the list section.
        formats = pendingFormats != null ? pendingFormats : new ArrayList<>();

        setupToolbar();
        setupFormatInput();
        setupHelpButton();
        setupSaveButton();
        setupList();
    }

    @Override
    protected void onDestroy() {
        // Drops any debounced search still queued, so none runs after destruction.
        searchHandler.removeCallbacksAndMessages(null);
        if (isFinishing()) pendingFormats = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.add_format_title);
        }
    }

    private void setupFormatInput() {
        // Label array parallel to raw below: dropdown position pos selects raw[pos], e.g. the
        // second label writes "yyyyMMdd_HHmmss" into the format field.
        String[] pop = {
            getString(R.string.whatsapp_format2),
            getString(R.string.camera_format),
            getString(R.string.screenshot_format),
            getString(R.string.common_format),
            getString(R.string.format_other_common),
            getString(R.string.format_epoch_ms),
            getString(R.string.format_epoch_s)
        };
        String[] raw = {
            FORMAT_WHATSAPP, FORMAT_CAMERA, FORMAT_SCREENSHOT,
            FORMAT_COMMON, FORMAT_OTHER_COMMON, FORMAT_EPOCH_MS, FORMAT_EPOCH_S
        };
        Set<String> known = new HashSet<>(Arrays.asList(raw));

        AutoCompleteTextView popDropdown = binding.popularDropdown;
        ArrayAdapter<String> popAdapter = new ArrayAdapter<>(this,
                R.layout.simple_list_item, pop);
        popAdapter.setDropDownViewResource(R.layout.simple_list_item);
        popDropdown.setAdapter(popAdapter);
        popDropdown.setOnItemClickListener((p, v, pos, id) -> {
            if (pos < raw.length) {
                binding.formatInput.setText(raw[pos]);
            }
            // Clearing the popular dropdown after each pick lets it work as a picker rather than
            // keeping the label as text.
            popDropdown.setText("");
        });

        // Stored custom formats, minus the built-ins in known, become the suggestions of the
        // format field.
        loadCustomFormats(known);
        binding.formatInput.setOnClickListener(this::onFieldClicked);
        binding.formatInput.setOnFocusChangeListener(new AddFormatFocusChangeListener(this));
        binding.formatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming first means whitespace-only input counts as empty and resets the
                // highlights and the counter.
                scheduleFilter(s.toString().trim());
            }
        });
    }

    private void onFieldClicked(View v) {
        binding.formatInput.showDropDown();
    }

    private void onFieldFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.formatInput.showDropDown();
        }
    }

    private void setupHelpButton() {
        binding.helpButton.setOnClickListener(new AddFormatButtonClickListener(this));
    }

    private void onFormatHelpClicked(View v) {
        ParseFilenameFormatFragment.showHelpDialog(
            binding.getRoot(), this, getLayoutInflater());
    }

    private void setupSaveButton() {
        binding.saveButton.setOnClickListener(new AddFormatClickListener(this));
    }

    private void onSaveClicked(View v) {
        // A null or blank field leaves the activity open and saves nothing; otherwise the format
        // is saved, returned under "format_result" and the activity finishes.
        String format = binding.formatInput.getText() != null
                ? binding.formatInput.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(format)) {
            saveCustomFormat(format);
            Intent result = new Intent();
            result.putExtra("format_result", format);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void setupList() {
        // With no filenames, the adapter stays null; scheduleFilter checks for that and never
        // starts a filter.
        if (formats.isEmpty()) {
            binding.unmatchedCount.setVisibility(View.GONE);
            binding.listHeader.setVisibility(View.GONE);
            binding.unmatchedList.setVisibility(View.GONE);
            binding.listCard.setVisibility(View.GONE);
            return;
        }

        binding.unmatchedCount.setText(
                getString(R.string.mf_unmatched_files, formats.size()));
        binding.unmatchedCount.setVisibility(View.VISIBLE);
        binding.listHeader.setVisibility(View.VISIBLE);
        binding.listCard.setVisibility(View.VISIBLE);
        binding.unmatchedList.setVisibility(View.VISIBLE);
        binding.unmatchedList.setLayoutManager(
                new LinearLayoutManager(this));

        // Only the first 100 names are shown, and subList is a view of formats; with 250 names,
        // 100 rows appear while the counter still reports 250.
        List display = formats.size() > 100
                ? formats.subList(0, 100) : formats;
        adapter = new UnmatchedAdapter(display);
        binding.unmatchedList.setAdapter(adapter);
    }

    private void scheduleFilter(String input) {
        // Cancels the previously scheduled search, so a quick burst of typing such as "yyyy"
        // produces one run, 500 ms after the last key, with the final text.
        searchHandler.removeCallbacks(pendingSearch);
        // Empty input clears the highlights and restores the full unmatched count instead of
        // searching.
        if (TextUtils.isEmpty(input) || adapter == null) {
            if (adapter != null) {
                adapter.setHighlighted(null);
            }
            if (binding != null && !formats.isEmpty()) {
                binding.unmatchedCount.setText(
                        getString(R.string.mf_unmatched_files, formats.size()));
            }
            return;
        }
        pendingSearch = new AddFormatPathRunnable(this, input);
        searchHandler.postDelayed(pendingSearch, 500);
    }

    private void runFilter(String format) {
        filterAsync(format);
    }

    private void filterAsync(String format) {
        // A request that arrives while a run is in progress returns without running.
        if (searching) {
            return;
        }
        searching = true;

        List limited = formats.size() > 100
                ? formats.subList(0, 100) : formats;

        // Each run gets its own executor, which countMatches shuts down after posting its result.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AddFormatExecutorRunnable(this, limited, format, executor));
    }

    private void countMatches(List limited, String format, ExecutorService executor) {
        Set matchedIndices = new HashSet<>();
        for (int i = 0; i < limited.size(); i++) {
            // Indices refer to positions in limited, which are the same first 100 entries that the
            // adapter displays.
            if (matchesFormat((String) limited.get(i), format)) {
                matchedIndices.add(i);
            }
        }
        int count = matchedIndices.size();
        new Handler(Looper.getMainLooper()).post(
                new AddFormatSetRunnable(this, matchedIndices, count));
        executor.shutdown();
    }

    private void showMatchCount(Set matchedIndices, int count) {
        searching = false;
        if (adapter != null) {
            adapter.setHighlighted(matchedIndices);
        }
        if (binding != null && !formats.isEmpty()) {
            // The count covers only the first 100 names but is subtracted from the full size: with
            // 250 names and 30 matches, the counter shows 220 followed by "✓ 30".
            int unmatched = formats.size() - count;
            if (count > 0) {
                binding.unmatchedCount.setText(
                        getString(R.string.mf_unmatched_files,
                                Math.max(0, unmatched))
                        + "  ✓ " + count);
            } else {
                binding.unmatchedCount.setText(
                        getString(R.string.mf_unmatched_files, formats.size()));
            }
        }
    }

    private boolean matchesFormat(String filename, String format) {
        try {
            // formatToRegex is called twice: the regex built with true must find a substring in
            // the filename, and the regex built with false must then be found inside that
            // substring. Any exception, such as an invalid regex, counts as no match.
            String pattern = ParseFilenameMainFragment.buildDateRegex(format, true);
            String escaped = ParseFilenameMainFragment.buildDateRegex(format, false);
            Matcher fm = Pattern.compile(pattern).matcher(filename);
            if (fm.find()) {
                Matcher im = Pattern.compile(escaped).matcher(fm.group());
                return im.find();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void loadCustomFormats(Set knownPatterns) {
        String stored = Prefs.getPrefs(this).getString(KEY_CUSTOM_FORMATS, "");
        List customList = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            // split takes a regex, so the separator is quoted; empty pieces and built-in formats
            // are skipped.
            for (String f : stored.split(Pattern.quote(SEPARATOR))) {
                if (!TextUtils.isEmpty(f) && !knownPatterns.contains(f)) {
                    customList.add(f);
                }
            }
        }

        ArrayAdapter<String> customAdapter = new ArrayAdapter<>(this,
                R.layout.simple_list_item,
                (String[]) customList.toArray(new String[0]));
        customAdapter.setDropDownViewResource(R.layout.simple_list_item);
        binding.formatInput.setAdapter(customAdapter);
        // AutoCompleteTextView treats a threshold below 1 as 1; the click and focus listeners call
        // showDropDown so the list also appears while the field is empty.
        binding.formatInput.setThreshold(0);
    }

    private void saveCustomFormat(String format) {
        String[] popularArr = {
            FORMAT_WHATSAPP, FORMAT_CAMERA, FORMAT_SCREENSHOT,
            FORMAT_COMMON, FORMAT_OTHER_COMMON, FORMAT_EPOCH_MS, FORMAT_EPOCH_S
        };
        Set popularFormats = new HashSet<>(Arrays.asList(popularArr));

        if (popularFormats.contains(format)) {
            return;
        }

        String stored = Prefs.getPrefs(this).getString(KEY_CUSTOM_FORMATS, "");
        List formats = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            for (String f : stored.split(Pattern.quote(SEPARATOR))) {
                // Dropping any existing copy before inserting at index 0 moves a re-saved format
                // to the front: stored "A¿B¿C" plus saving "B" becomes "B¿A¿C".
                if (!TextUtils.isEmpty(f) && !f.equals(format)) {
                    formats.add(f);
                }
            }
        }
        formats.add(0, format);
        // Keeps the 20 newest entries and drops the rest; copying into a new list detaches the
        // result from the subList view.
        if (formats.size() > 20) {
            formats = new ArrayList<>(formats.subList(0, 20));
        }
        String serialized = TextUtils.join(SEPARATOR, formats);
        // apply() writes asynchronously, so the save does not delay the finish() that follows.
        Prefs.getPrefs(this).edit().putString(KEY_CUSTOM_FORMATS, serialized)
                .apply();
    }

    public static void onHelpClick(AddFormatActivity activity, View v) {
        activity.onFormatHelpClicked(v);
    }

    public static void onSaveClick(AddFormatActivity activity, View v) {
        activity.onSaveClicked(v);
    }

    public static void onFocusChanged(AddFormatActivity activity, View v, boolean hasFocus) {
        activity.onFieldFocusChanged(v, hasFocus);
    }

    public static void onFormatChosen(AddFormatActivity activity, String format) {
        activity.runFilter(format);
    }

    public static void countMatchesInBackground(AddFormatActivity activity, List limited, String format, ExecutorService executor) {
        activity.countMatches(limited, format, executor);
    }

    public static void onMatchesCounted(AddFormatActivity activity, Set matchedIndices, int count) {
        activity.showMatchCount(matchedIndices, count);
    }
}
