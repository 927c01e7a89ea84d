/*
 * Edits the settings of a Tasker action and returns them in the Locale plugin format. The incoming
 * settings arrive as a Bundle under the Locale BUNDLE extra, and onCreate spreads them over a mode
 * radio group, a folder field, switches for each mode and a list of date formats. The format list
 * is edited in TaskerFormatManagerActivity and is replaced by the list that screen returns. Saving
 * writes every setting back under the same keys, adds a short blurb and finishes with RESULT_OK.
 * Without premium, only a dialog is shown and none of the setup runs.
 */
package eu.ralvavik.lansavik.tasker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.BaseActivity;
import eu.ralvavik.lansavik.activities.MainActivity;

import java.util.ArrayList;

import listeners.ActionTypeChangeListener;
import listeners.CancelClickListener;
import listeners.FormatsResultCallback;
import listeners.OpenFormatManagerClickListener;
import listeners.PathResultCallback;
import listeners.PickPathClickListener;
import listeners.SaveClickListener;

import app.util.FilePickerLauncher;
import util.PremiumChecker;

import app.databinding.TaskerPluginEditBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Edit activity for the Tasker plugin configuration.
 */
public class TaskerPluginEditActivity extends BaseActivity {

    private TaskerPluginEditBinding binding;
    private ActivityResultLauncher<Intent> pathPicker;
    private ActivityResultLauncher<Intent> formatPicker;
    /**
     * Starts empty. It is saved across recreation under tasker_format_list and stored in the
     * result as one string joined by ¿.
     */
    private ArrayList<String> formats = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as a back press. Only the OK button's save path builds a settings bundle.
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(app.util.LocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TaskerPluginEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.tasker_plugin_title);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Premium check
        if (!PremiumChecker.isPremium(this)) {
            // The dialog cannot be dismissed by back or by an outside tap, so the user must
            // choose: OK closes this screen and opens MainActivity, while Cancel only closes it.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.premium);
            builder.setMessage(R.string.premium_required);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(new Intent(TaskerPluginEditActivity.this, MainActivity.class));
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
            // Returning here skips registering the result launchers and all listeners, so the
            // editing views stay inert behind the dialog.
            return;
        }

        // Null when the intent carries no settings bundle; each restore step then keeps or falls
        // back to defaults.
        Bundle input = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        // Result launchers must be registered before the activity starts, which is why both are
        // registered during onCreate.
        registerPathPicker();
        setupActionType(input);
        restorePath(input);
        restoreFixOptions(input);
        restoreParseOptions(input);
        // After recreation the list edited on this screen wins over the one in the Tasker bundle.
        if (savedInstanceState != null) {
            // Must follow restoreParseOptions so it overrides the parsed list. It must also
            // precede setupFormatPicker, which draws the label from formats.
            formats = savedInstanceState.getStringArrayList("tasker_format_list");
        }
        setupFormatPicker();
        setupListeners();
        // Called explicitly in case checking the initial radio fired no change event.
        updateSectionVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the edited list across recreation, since the bundle in the intent still holds the
        // earlier one.
        outState.putStringArrayList("tasker_format_list", formats);
    }

    private void registerPathPicker() {
        pathPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PathResultCallback(this));
    }

    private void handlePathResult(ActivityResult result) {
        Intent data = result.getData();
        // Any other outcome, such as a cancelled picker, leaves the folder field as it was.
        if (result.getResultCode() == RESULT_OK && data != null) {
            try {
                // A picker that returns file paths sends them under filePaths, and the first one
                // is used; otherwise the result URI is stored as text. Any exception, such as from
                // an empty list or a missing URI, shows a toast and keeps the old text.
                if (data.hasExtra("filePaths")) {
                    ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                    String path = paths.get(0);
                    binding.etFolderPath.setText(path);
                } else {
                    Uri uri = data.getData();
                    binding.etFolderPath.setText(uri.toString());
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.invalid_directory, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void launchPathPicker(View view) {
        FilePickerLauncher.pickDirectoryFromActivity(this, pathPicker);
    }

    private void setupActionType(Bundle input) {
        // A missing bundle or key means fix_modified, and any value other than parse_filename also
        // selects the fix radio, so unknown types fall back to fix mode.
        String actionType = (input != null)
                ? input.getString("tasker_action_type",
                "fix_modified")
                : "fix_modified";

        // The listener is attached before the initial check, so a state change from setChecked
        // already updates the visible sections.
        binding.radioGroupActionType.setOnCheckedChangeListener(new ActionTypeChangeListener(this));

        if (actionType.equals("parse_filename")) {
            binding.radioParseFilename.setChecked(true);
        } else {
            binding.radioBrivaLix.setChecked(true);
        }
    }

    private void onActionTypeSelected(RadioGroup group, int checkedId) {
        updateSectionVisibility();
    }

    private void updateSectionVisibility() {
        // Only the fix radio is tested: fix settings show when it is checked, and parse settings
        // show in every other state, including when neither is checked.
        boolean fixSelected = binding.radioBrivaLix.isChecked();
        binding.cardFixSettings.setVisibility(fixSelected ? View.VISIBLE : View.GONE);
        binding.cardParseSettings.setVisibility(fixSelected ? View.GONE : View.VISIBLE);
    }

    private void setupListeners() {
        binding.btnCancel.setOnClickListener(new CancelClickListener(this));
        binding.btnOk.setOnClickListener(new SaveClickListener(this));
    }

    private void cancelEdit(View view) {
        // Cancelling returns no intent and no settings bundle.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveAndFinish(View view) {
        // The result uses the Locale extras: BUNDLE holds the settings, and BLURB holds the text
        // shown for the action.
        Bundle resultBundle = buildResultBundle();
        String blurb = buildSummary();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private String buildSummary() {
        boolean fixSelected = binding.radioBrivaLix.isChecked();
        String actionLabel = fixSelected
                ? getString(R.string.tasker_fix_modified)
                : getString(R.string.tasker_parse_filename);
        // Formatting with %s yields the label unchanged, so the blurb names only the mode, not the
        // path or the options.
        return String.format("%s", actionLabel);
    }

    /**
     * Writes both modes' settings whatever mode is chosen, so switching modes later keeps the
     * other mode's values. The keys match those the restore methods read.
     */
    private Bundle buildResultBundle() {
        Bundle b = new Bundle();

        String actionType = binding.radioBrivaLix.isChecked()
                ? "fix_modified"
                : "parse_filename";
        b.putString("tasker_action_type", actionType);
        // Trimmed text of the path field, holding either a picked file path or a URI string.
        b.putString("tasker_path_uri", binding.etFolderPath.getText().toString().trim());

        // Fix mode
        b.putBoolean("tasker_fix_force", binding.swForceProcessing.isChecked());
        b.putBoolean("tasker_fix_scan_subfolders", binding.swScanSubfolders.isChecked());
        b.putBoolean("tasker_fix_auto_timezone", binding.swAutoTimezone.isChecked());
        b.putBoolean("tasker_fix_ignore_time_change", binding.swIgnoreTimeChange.isChecked());
        b.putBoolean("tasker_fix_set_utc_date", binding.swSetUtcDate.isChecked());

        // Parse mode
        b.putString("tasker_parse_mask",
                TextUtils.join("¿", formats));
        // The mask just above is the format list joined by ¿. For example, [yyyyMMdd_HHmmss,
        // yyyyMMddHHmmss] becomes yyyyMMdd_HHmmss¿yyyyMMddHHmmss, and an empty list gives an empty
        // string.
        b.putBoolean("tasker_parse_overwrite", binding.swOverwrite.isChecked());
        b.putBoolean("tasker_parse_set_exif", binding.swSetExif.isChecked());
        b.putBoolean("tasker_parse_force_exif",
                binding.swForceExif.isChecked());
        b.putBoolean("tasker_parse_use_modified_date",
                binding.swUseModifiedDate.isChecked());
        b.putBoolean("tasker_parse_scan_subfolders",
                binding.swParseScanSubfolders.isChecked());
        b.putBoolean("tasker_parse_ignore_time_change",
                binding.swParseIgnoreTimeChange.isChecked());
        b.putBoolean("tasker_parse_only_without_metadata",
                binding.swOnlyWithoutMetadata.isChecked());
        b.putBoolean("tasker_parse_exif_only", binding.swExifOnly.isChecked());

        return b;
    }

    private void restorePath(Bundle input) {
        // A missing bundle or key gives an empty field; the folder picker button is wired here as
        // well.
        String path = (input != null)
                ? input.getString("tasker_path_uri", "")
                : "";
        binding.etFolderPath.setText(path);
        binding.btnSelectFolder.setOnClickListener(new PickPathClickListener(this));
    }

    private void restoreFixOptions(Bundle input) {
        // With no bundle, the switches keep their layout state. Otherwise a missing key takes the
        // default given, so scan subfolders and ignore time change start on.
        if (input == null) return;
        binding.swForceProcessing.setChecked(input.getBoolean("tasker_fix_force", false));
        binding.swScanSubfolders.setChecked(input.getBoolean("tasker_fix_scan_subfolders", true));
        binding.swAutoTimezone.setChecked(input.getBoolean("tasker_fix_auto_timezone", false));
        binding.swIgnoreTimeChange.setChecked(input.getBoolean("tasker_fix_ignore_time_change", true));
        binding.swSetUtcDate.setChecked(input.getBoolean("tasker_fix_set_utc_date", false));
    }

    private void restoreParseOptions(Bundle input) {
        if (input == null) return;
        // A missing key yields five default patterns. An empty mask leaves formats as it was, so a
        // saved empty list comes back empty instead of turning into the defaults.
        String mask = input.getString("tasker_parse_mask",
                "yyyyMMdd_HHmmss¿yyyyMMdd-HHmmss¿yyyyMMddHHmmss¿yyyy-MM-dd-HH-mm-ss¿yyyy-MM-dd_HH-mm-ss");
        if (!TextUtils.isEmpty(mask)) {
            String[] parts = mask.split("¿");
            formats = new ArrayList<>();
            // Empty pieces are dropped, so a¿¿b gives two formats.
            for (String f : parts) {
                if (!f.isEmpty()) formats.add(f);
            }
        }
        // The label is drawn again in setupFormatPicker, which also covers the case where input is
        // null and this method returns early.
        updateFormatsLabel();
        binding.swOverwrite.setChecked(input.getBoolean("tasker_parse_overwrite", false));
        binding.swSetExif.setChecked(input.getBoolean("tasker_parse_set_exif", true));
        binding.swForceExif.setChecked(input.getBoolean("tasker_parse_force_exif", false));
        binding.swUseModifiedDate.setChecked(input.getBoolean("tasker_parse_use_modified_date", true));
        binding.swParseScanSubfolders.setChecked(input.getBoolean("tasker_parse_scan_subfolders", true));
        binding.swParseIgnoreTimeChange.setChecked(input.getBoolean("tasker_parse_ignore_time_change", true));
        binding.swOnlyWithoutMetadata.setChecked(input.getBoolean("tasker_parse_only_without_metadata", false));
        binding.swExifOnly.setChecked(input.getBoolean("tasker_parse_exif_only", false));
    }

    private void setupFormatPicker() {
        formatPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new FormatsResultCallback(this));

        binding.btnSetFormats.setOnClickListener(new OpenFormatManagerClickListener(this));
        updateFormatsLabel();
    }

    /**
     * The list is replaced only on RESULT_OK with the tasker_format_list_result extra present; the
     * manager's back handling supplies both.
     */
    private void handleFormatsResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            ArrayList<String> updated = data.getStringArrayListExtra("tasker_format_list_result");
            if (updated != null) {
                formats = updated;
                updateFormatsLabel();
            }
        }
    }

    private void openFormatManager(View view) {
        Intent intent = new Intent(this, TaskerFormatManagerActivity.class);
        // The manager works on its own copy of this list, so nothing here changes until its result
        // comes back.
        intent.putStringArrayListExtra("tasker_format_list", formats);
        formatPicker.launch(intent);
    }

    private void updateFormatsLabel() {
        // Shows either the no-formats text or a count with the patterns. For example, one entry
        // gives "1 format: a" and two give "2 formats: a, b".
        if (formats.isEmpty()) {
            binding.tvFormatSummary.setText(R.string.tasker_no_formats);
            binding.tvFormatSummary.setVisibility(View.VISIBLE);
        } else {
            binding.tvFormatSummary.setText(formats.size() + " format" + (formats.size() > 1 ? "s" : "") + ": " +
                    TextUtils.join(", ", formats));
            binding.tvFormatSummary.setVisibility(View.VISIBLE);
        }
    }

    // Entry points used by the listener and callback classes
    public static void onPickPathClick(TaskerPluginEditActivity activity, View view) {
        // Each wrapper only forwards to the matching private method, where the behaviour lives.
        activity.launchPathPicker(view);
    }

    public static void onActionTypeChanged(TaskerPluginEditActivity activity, RadioGroup group, int checkedId) {
        activity.onActionTypeSelected(group, checkedId);
    }

    public static void onPathResult(TaskerPluginEditActivity activity, ActivityResult result) {
        activity.handlePathResult(result);
    }

    public static void onCancelClick(TaskerPluginEditActivity activity, View view) {
        activity.cancelEdit(view);
    }

    public static void onManageFormatsClick(TaskerPluginEditActivity activity, View view) {
        activity.openFormatManager(view);
    }

    public static void onSaveClick(TaskerPluginEditActivity activity, View view) {
        activity.saveAndFinish(view);
    }

    public static void onFormatsResult(TaskerPluginEditActivity activity, ActivityResult result) {
        activity.handleFormatsResult(result);
    }

}
