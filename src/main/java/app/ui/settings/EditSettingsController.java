/*
 * Keeps five edit-option switches in step with boolean preferences and wires two action buttons to
 * Runnables from the caller. loadPreferences copies each stored value, or its default, onto its
 * switch. bindListeners installs the button click listeners plus one checked-change listener per
 * switch that writes the new state back under the same key. Both methods return without doing
 * anything when the binding is null.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;

import app.util.Prefs;

import app.databinding.EditSettingsBinding;

public class EditSettingsController {
    private final Context context;
    private final EditSettingsBinding binding;

    public EditSettingsController(Context context, EditSettingsBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    /**
     * Static entry point for EditSecondaryClickListener, as onPrimaryClick is for the primary one:
     * the Runnable runs only if one was given, so binding a null action leaves the button inert,
     * and the view is not used.
     */
    public static void onSecondaryClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void onPrimaryClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * With nothing stored yet, scan subfolders and overwrite EXIF start on and the other three
     * switches start off.
     */
    public void loadPreferences() {
        if (binding == null) return;
        binding.scanSubfolders.setChecked(Prefs.getPrefs(context).getBoolean("edit_scan_subfolders", true));
        binding.overwriteExif.setChecked(Prefs.getPrefs(context).getBoolean("edit_overwrite_exif", true));
        binding.withoutMetadata.setChecked(Prefs.getPrefs(context).getBoolean("edit_without_metadata", false));
        binding.forceExif.setChecked(Prefs.getPrefs(context).getBoolean("edit_force_exif", false));
        binding.exifOnly.setChecked(Prefs.getPrefs(context).getBoolean("edit_exif_only", false));
    }

    /**
     * Each switch writes to the same key loadPreferences reads, so a toggle shows again on the
     * next load. Either Runnable may be null, because the static click handlers check before
     * running it.
     */
    public void bindListeners(Runnable onPrimary, Runnable onSecondary) {
        if (binding == null) return;
        binding.primaryButton.setOnClickListener(new EditPrimaryClickListener(onPrimary));
        binding.secondaryButton.setOnClickListener(new EditSecondaryClickListener(onSecondary));
        binding.exifOnly.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("edit_exif_only", isChecked)
                .apply());
        binding.scanSubfolders.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("edit_scan_subfolders", isChecked)
                .commit());
        binding.overwriteExif.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("edit_overwrite_exif", isChecked)
                .apply());
        binding.withoutMetadata.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("edit_without_metadata", isChecked)
                .apply());
        binding.forceExif.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("edit_force_exif", isChecked)
                .apply());
    }
}
