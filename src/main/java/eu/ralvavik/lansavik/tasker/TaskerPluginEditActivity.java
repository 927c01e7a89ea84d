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

import utils.FilePickerHelper;
import utils.PremiumChecker;

import databinding.PluginEditBinding;

/**
 * Edit activity for the Tasker plugin configuration.
 */
public class TaskerPluginEditActivity extends BaseActivity {

    private PluginEditBinding binding;
    private k.c_2 pathPicker;
    private k.c_2 formatPicker;
    private ArrayList<String> formats = new ArrayList<>();

    @Override
    public boolean F0() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(utils.ContextLocaleWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PluginEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.tasker_plugin_title);
        H0(binding.toolbar);
        if (y0() != null) {
            y0().r(true);
            y0().s(true);
        }

        // Premium check
        if (!PremiumChecker.isPremium(this)) {
            // Non-premium users see only this dialog. Both buttons finish without setting a
            // result, and OK also opens MainActivity. The early return skips all setup below.
            c8.b_2 builder = new c8.b_2(this);
            builder.P(R.string.premium);
            builder.h(R.string.premium_required);
            builder.d(false);
            builder.n(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    startActivity(new Intent(TaskerPluginEditActivity.this, MainActivity.class));
                }
            });
            builder.j(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.v();
            return;
        }

        // May be null. Each restore step then keeps its defaults or the layout's own state.
        Bundle input = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        registerPathPicker();
        setupActionType(input);
        restorePath(input);
        restoreFixOptions(input);
        restoreParseOptions(input);
        setupFormatPicker();
        setupListeners();
        // Runs after the radio is restored, so the visible section matches the saved action.
        updateSectionVisibility();
    }

    private void registerPathPicker() {
        pathPicker = k0(new l.c_2(),
                new PathResultCallback(this));
    }

    /**
     * A filePaths list wins and only its first entry is kept; otherwise the data URI string is
     * used. An empty list or a missing URI throws and ends in the invalid-directory toast.
     */
    private void handlePathResult(k.a_2 result) {
        Intent data = result.c();
        if (result.d() == RESULT_OK && data != null) {
            try {
                if (data.hasExtra("filePaths")) {
                    ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                    String path = paths.get(0);
                    binding.pathInput.setText(path);
                } else {
                    Uri uri = data.getData();
                    binding.pathInput.setText(uri.toString());
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.invalid_directory, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void launchPathPicker(View view) {
        FilePickerHelper.launch(this, pathPicker);
    }

    private void setupActionType(Bundle input) {
        // A missing bundle, or any stored value other than parse_filename, selects fix_modified.
        String actionType = (input != null)
                ? input.getString("tasker_action_type",
                "fix_modified")
                : "fix_modified";

        // Registered before the radio is checked, so restoring the saved choice reaches the
        // listener too.
        binding.actionTypeGroup.setOnCheckedChangeListener(new ActionTypeChangeListener(this));

        if (actionType.equals("parse_filename")) {
            binding.parseFilenameRadio.setChecked(true);
        } else {
            binding.brivaLixRadio.setChecked(true);
        }
    }

    private void onActionTypeSelected(RadioGroup group, int checkedId) {
        updateSectionVisibility();
    }

    /**
     * Exactly one options section is visible, following the fix radio.
     */
    private void updateSectionVisibility() {
        boolean fixSelected = binding.brivaLixRadio.isChecked();
        binding.fixOptionsLayout.setVisibility(fixSelected ? View.VISIBLE : View.GONE);
        binding.parseOptionsLayout.setVisibility(fixSelected ? View.GONE : View.VISIBLE);
    }

    private void setupListeners() {
        binding.cancelButton.setOnClickListener(new CancelClickListener(this));
        binding.saveButton.setOnClickListener(new SaveClickListener(this));
    }

    private void cancelEdit(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Locale plugin keys: the bundle holds the settings, and the blurb is the summary text the
     * host shows.
     */
    private void saveAndFinish(View view) {
        Bundle resultBundle = buildResultBundle();
        String blurb = buildSummary();

        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
        resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Only the action label; the %s format returns it unchanged.
     */
    private String buildSummary() {
        boolean fixSelected = binding.brivaLixRadio.isChecked();
        String actionLabel = fixSelected
                ? getString(R.string.tasker_fix_modified)
                : getString(R.string.tasker_parse_filename);
        return String.format("%s", actionLabel);
    }

    /**
     * Options for both actions are always saved, whichever is selected, so switching the action
     * later keeps the other set. The path is trimmed and may be empty.
     */
    private Bundle buildResultBundle() {
        Bundle b = new Bundle();

        String actionType = binding.brivaLixRadio.isChecked()
                ? "fix_modified"
                : "parse_filename";
        b.putString("tasker_action_type", actionType);
        b.putString("tasker_path_uri", binding.pathInput.getText().toString().trim());

        // Fix mode
        b.putBoolean("tasker_fix_force", binding.fixForce.isChecked());
        b.putBoolean("tasker_fix_scan_subfolders", binding.fixScanSubfolders.isChecked());
        b.putBoolean("tasker_fix_auto_timezone", binding.fixAutoTimezone.isChecked());
        b.putBoolean("tasker_fix_ignore_time_change", binding.fixIgnoreTimeChange.isChecked());
        b.putBoolean("tasker_fix_set_utc_date", binding.fixSetUtcDate.isChecked());

        // Parse mode
        b.putString("tasker_parse_mask",
                TextUtils.join("¿", formats));
        b.putBoolean("tasker_parse_overwrite", binding.parseOverwrite.isChecked());
        b.putBoolean("tasker_parse_set_exif", binding.parseSetExif.isChecked());
        b.putBoolean("tasker_parse_force_exif",
                binding.parseForceExif.isChecked());
        b.putBoolean("tasker_parse_use_modified_date",
                binding.parseUseModifiedDate.isChecked());
        b.putBoolean("tasker_parse_scan_subfolders",
                binding.parseScanSubfolders.isChecked());
        b.putBoolean("tasker_parse_ignore_time_change",
                binding.parseIgnoreTimeChange.isChecked());
        b.putBoolean("tasker_parse_only_without_metadata",
                binding.parseOnlyWithoutMetadata.isChecked());
        b.putBoolean("tasker_parse_exif_only", binding.parseExifOnly.isChecked());

        return b;
    }

    private void restorePath(Bundle input) {
        String path = (input != null)
                ? input.getString("tasker_path_uri", "")
                : "";
        binding.pathInput.setText(path);
        binding.pickPathButton.setOnClickListener(new PickPathClickListener(this));
    }

    private void restoreFixOptions(Bundle input) {
        // Defaults here apply only to keys missing from an existing bundle. Without a bundle the
        // layout state stands.
        if (input == null) return;
        binding.fixForce.setChecked(input.getBoolean("tasker_fix_force", false));
        binding.fixScanSubfolders.setChecked(input.getBoolean("tasker_fix_scan_subfolders", true));
        binding.fixAutoTimezone.setChecked(input.getBoolean("tasker_fix_auto_timezone", false));
        binding.fixIgnoreTimeChange.setChecked(input.getBoolean("tasker_fix_ignore_time_change", true));
        binding.fixSetUtcDate.setChecked(input.getBoolean("tasker_fix_set_utc_date", false));
    }

    private void restoreParseOptions(Bundle input) {
        if (input == null) return;
        // The five-format default applies only when the key is missing. An empty mask keeps the
        // current list.
        String mask = input.getString("tasker_parse_mask",
                "yyyyMMdd_HHmmss¿yyyyMMdd-HHmmss¿yyyyMMddHHmmss¿yyyy-MM-dd-HH-mm-ss¿yyyy-MM-dd_HH-mm-ss");
        if (!TextUtils.isEmpty(mask)) {
            // This is the inverse of the ¿ join in buildResultBundle, so no format may contain ¿.
            // For example, yyyyMMdd_HHmmss¿yyyy-MM-dd gives two formats. Empty segments are
            // dropped, so a¿¿b gives [a, b].
            String[] parts = mask.split("¿");
            formats = new ArrayList<>();
            for (String f : parts) {
                if (!f.isEmpty()) formats.add(f);
            }
        }
        updateFormatsLabel();
        binding.parseOverwrite.setChecked(input.getBoolean("tasker_parse_overwrite", false));
        binding.parseSetExif.setChecked(input.getBoolean("tasker_parse_set_exif", true));
        binding.parseForceExif.setChecked(input.getBoolean("tasker_parse_force_exif", false));
        binding.parseUseModifiedDate.setChecked(input.getBoolean("tasker_parse_use_modified_date", true));
        binding.parseScanSubfolders.setChecked(input.getBoolean("tasker_parse_scan_subfolders", true));
        binding.parseIgnoreTimeChange.setChecked(input.getBoolean("tasker_parse_ignore_time_change", true));
        binding.parseOnlyWithoutMetadata.setChecked(input.getBoolean("tasker_parse_only_without_metadata", false));
        binding.parseExifOnly.setChecked(input.getBoolean("tasker_parse_exif_only", false));
    }

    /**
     * Also refreshes the label, which matters when restoreParseOptions returned early on a null
     * bundle.
     */
    private void setupFormatPicker() {
        formatPicker = k0(new l.c_2(),
                new FormatsResultCallback(this));

        binding.manageFormatsButton.setOnClickListener(new OpenFormatManagerClickListener(this));
        updateFormatsLabel();
    }

    private void handleFormatsResult(k.a_2 result) {
        Intent data = result.c();
        // A cancelled or missing result keeps the previous list; otherwise the returned list
        // replaces it as is.
        if (result.d() == RESULT_OK && data != null) {
            ArrayList<String> updated = data.getStringArrayListExtra("tasker_format_list_result");
            if (updated != null) {
                formats = updated;
                updateFormatsLabel();
            }
        }
    }

    private void openFormatManager(View view) {
        Intent intent = new Intent(this, TaskerFormatManagerActivity.class);
        // The manager works on its own copy, so this list changes only through
        // handleFormatsResult.
        intent.putStringArrayListExtra("tasker_format_list", formats);
        formatPicker.a(intent);
    }

    /**
     * The label is always visible. For example, one entry gives "1 format: a" and two give "2
     * formats: a, b".
     */
    private void updateFormatsLabel() {
        if (formats.isEmpty()) {
            binding.formatsLabel.setText(R.string.tasker_no_formats);
            binding.formatsLabel.setVisibility(View.VISIBLE);
        } else {
            binding.formatsLabel.setText(formats.size() + " format" + (formats.size() > 1 ? "s" : "") + ": " +
                    TextUtils.join(", ", formats));
            binding.formatsLabel.setVisibility(View.VISIBLE);
        }
    }

    // Entry points used by the listener and callback classes
    public static void onPickPathClick(TaskerPluginEditActivity activity, View view) {
        activity.launchPathPicker(view);
    }

    public static void onActionTypeChanged(TaskerPluginEditActivity activity, RadioGroup group, int checkedId) {
        activity.onActionTypeSelected(group, checkedId);
    }

    public static void onPathResult(TaskerPluginEditActivity activity, k.a_2 result) {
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

    public static void onFormatsResult(TaskerPluginEditActivity activity, k.a_2 result) {
        activity.handleFormatsResult(result);
    }

}
