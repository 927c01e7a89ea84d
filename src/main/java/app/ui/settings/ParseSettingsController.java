/*
 * Binds the parse settings screen to preferences: four numeric tolerance fields, five switches and
 * two info buttons. loadSettings fills every widget from the stored values and attaches
 * RangeInputFilter bounds to the numeric fields. bindListeners then attaches the checked-change
 * listeners, TextWatchers and click listeners that write each edit straight back. Most switch
 * changes pass through small listener classes and the static forward methods to the private save
 * methods. The tolerance fields are saved inline on every text change.
 */
package app.ui.settings;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import eu.ralvavik.lansavik.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.RangeInputFilter;
import app.util.Prefs;

import app.databinding.ParseSettingsBinding;

public class ParseSettingsController {
    private final Context context;
    private ParseSettingsBinding binding;

    private boolean enabled;

    public ParseSettingsController(Context context, ParseSettingsBinding binding) {
        this.context = context;
        this.binding = binding;
        enabled = true;
    }

    /**
     * Static bridges used by the listener classes, which each hold this controller. Each passes
     * the new switch state to one private save method, and the button argument is not used in
     * saving.
     */
    public static void forwardFormattedFilename(ParseSettingsController controller, CompoundButton button, boolean isChecked) {
        controller.saveFormattedFilename(button, isChecked);
    }

    /**
     * Info-button handler: runs the Runnable from the caller when one was given, so a null
     * Runnable leaves the button inert. onSecondInfoClick follows the same rule.
     */
    public static void onFirstInfoClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void forwardAllowFuture(ParseSettingsController controller, CompoundButton button, boolean isChecked) {
        controller.saveAllowFuture(button, isChecked);
    }

    public static void forwardExifTool(ParseSettingsController controller, CompoundButton button, boolean isChecked) {
        controller.saveExifTool(button, isChecked);
    }

    public static void onSecondInfoClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void forwardDateAsText(ParseSettingsController controller, CompoundButton button, boolean isChecked) {
        controller.saveDateAsText(button, isChecked);
    }

    /**
     * Reports reindexing as forced when either stored flag is true; for example,
     * force_reindex_files false with force_reindex_files_rename true gives true. Both flags
     * default to false, and the method is static, so it can be queried without an instance.
     */
    public static boolean isForceReindex(Context context) {
        return Prefs.getPrefs(context).getBoolean("force_reindex_files", false)
                || Prefs.getPrefs(context).getBoolean("force_reindex_files_rename", false);
    }

    /**
     * Each save method writes exactly one boolean key, which must match the key loadSettings reads
     * for the same switch.
     */
    private void saveFormattedFilename(CompoundButton button, boolean isChecked) {
        Prefs.getPrefs(context).edit()
                .putBoolean("use_formatted_filename", isChecked)
                .apply();
    }

    private void saveAllowFuture(CompoundButton button, boolean isChecked) {
        Prefs.getPrefs(context).edit()
                .putBoolean("allow_dates_future", isChecked)
                .apply();
    }

    private void saveExifTool(CompoundButton button, boolean isChecked) {
        Prefs.getPrefs(context).edit()
                .putBoolean("use_exif_tool", isChecked)
                .apply();
    }

    private void saveDateAsText(CompoundButton button, boolean isChecked) {
        Prefs.getPrefs(context).edit()
                .putBoolean("date_as_text", isChecked)
                .apply();
    }

    public void loadSettings() {
        // Stored ints are shown as decimal text, so a saved 3 appears as "3"; with nothing stored,
        // the field shows 0.
        binding.toleranceDays.setText(
                String.valueOf(Prefs.getPrefs(context).getInt("tolerance_days_diff", 0))
        );
        // RangeInputFilter takes its bounds as strings. Because the filter is installed after
        // setText, it governs later typing but does not filter the value that was just loaded.
        binding.toleranceDays.setFilters(new InputFilter[]{ new RangeInputFilter("0", "365")});

        binding.toleranceHours.setText(
                String.valueOf(Prefs.getPrefs(context).getInt("tolerance_hours_diff", 0))
        );
        binding.toleranceHours.setFilters(new InputFilter[]{ new RangeInputFilter("0", "24")});

        binding.toleranceMinutes.setText(
                String.valueOf(Prefs.getPrefs(context).getInt("tolerance_minutes_diff", 0))
        );
        binding.toleranceMinutes.setFilters(new InputFilter[]{ new RangeInputFilter("0", "60")});

        // Parse tolerance defaults to 60, while the other three fields default to 0.
        binding.parseTolerance.setText(
                String.valueOf(Prefs.getPrefs(context).getInt("parse_tolerance", 60))
        );
        binding.parseTolerance.setFilters(new InputFilter[]{ new RangeInputFilter("0", "60")});

        binding.dateAsText.setChecked(Prefs.getPrefs(context).getBoolean("date_as_text", false));

        binding.parseTolerance.setText(
                String.valueOf(Prefs.getPrefs(context).getInt("parse_tolerance", 60))
        );
        // The switch shows the combined check from isForceReindex, so it is on when either stored
        // flag is true.
        binding.forceReindex.setChecked(isForceReindex(context));
        binding.useFormattedFilename.setChecked(
                Prefs.getPrefs(context).getBoolean("use_formatted_filename", true)
        );
        binding.allowDatesFuture.setChecked(
                Prefs.getPrefs(context).getBoolean("allow_dates_future", false)
        );
        binding.useExifTool.setChecked(
                Prefs.getPrefs(context).getBoolean("use_exif_tool", false)
        );
    }

    /**
     * Call this after loadSettings, because the setText and setChecked calls there would fire any
     * listeners already attached and write the loaded values back. A null Runnable leaves its info
     * button without effect.
     */
    public void bindListeners(Runnable onFirstInfo, Runnable onSecondInfo) {
        binding.useFormattedFilename.setOnCheckedChangeListener(new FormattedFilenameListener(this));
        binding.allowDatesFuture.setOnCheckedChangeListener(new AllowFutureDatesListener(this));
        binding.useExifTool.setOnCheckedChangeListener(new ExifToolListener(this));
        // The four TextWatchers follow one pattern: only onTextChanged does any work, and it saves
        // on every character change, not when editing ends.
        binding.toleranceDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. Null or empty text is stored as 0, so clearing
                // the field saves 0, while typing "45" saves 4 and then 45. Text that
                // Integer.parseInt cannot read makes it throw NumberFormatException.
                int newValue = binding.toleranceDays.getText() == null
                        || TextUtils.isEmpty(binding.toleranceDays.getText().toString())
                        ? 0 : Integer.parseInt(binding.toleranceDays.getText().toString());
                Prefs.getPrefs(context).edit()
                        .putInt("tolerance_days_diff", newValue)
                        .apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.toleranceHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int newValue = binding.toleranceHours.getText() == null
                        || TextUtils.isEmpty(binding.toleranceHours.getText().toString())
                        ? 0 : Integer.parseInt(binding.toleranceHours.getText().toString());
                Prefs.getPrefs(context).edit()
                        .putInt("tolerance_hours_diff", newValue)
                        .apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.toleranceMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int newValue = binding.toleranceMinutes.getText() == null
                        || TextUtils.isEmpty(binding.toleranceMinutes.getText().toString())
                        ? 0 : Integer.parseInt(binding.toleranceMinutes.getText().toString());
                Prefs.getPrefs(context).edit()
                        .putInt("tolerance_minutes_diff", newValue)
                        .apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.parseTolerance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the tolerance fields, but the value goes to parse_tolerance. An
                // empty field saves 0, even though loadSettings falls back to 60 when nothing is
                // stored.
                int newValue = binding.parseTolerance.getText() == null
                        || TextUtils.isEmpty(binding.parseTolerance.getText().toString())
                        ? 0 : Integer.parseInt(binding.parseTolerance.getText().toString());
                Prefs.getPrefs(context).edit()
                        .putInt("parse_tolerance", newValue)
                        .apply();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.dateAsText.setOnCheckedChangeListener(new DateAsTextListener(this));
        binding.firstInfoButton.setOnClickListener(new ParseFirstInfoClickListener(onFirstInfo));
        binding.secondInfoButton.setOnClickListener(new ParseSecondInfoClickListener(onSecondInfo));
        // Turning this switch off clears only force_reindex_files, so isForceReindex still reports
        // true while force_reindex_files_rename is set.
        binding.forceReindex.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Prefs.getPrefs(context).edit()
                    .putBoolean("force_reindex_files", isChecked)
                    .apply();
        });
    }

    /**
     * Both info dialogs show a plain string resource with no title, and a neutral OK button that
     * only dismisses; no HTML parsing is applied here.
     */
    public void showReindexInfo() {
        new MaterialAlertDialogBuilder(context)
                .setMessage(context.getResources().getString(R.string.info_reindex_files))
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public void showToleranceInfo() {
        new MaterialAlertDialogBuilder(context)
                .setMessage(context.getResources().getString(R.string.tolerance_info))
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }
}
