/*
 * Drives a bottom sheet of fix options: five switches mirrored to boolean preferences, five
 * buttons mapped to Runnables from the caller, and three information dialogs. loadPreferences
 * pushes the stored values onto the switches. bindListeners then makes each switch save its new
 * state under the key it was loaded from, and routes each button through its own listener class to
 * a static handler here. The dialogs render HTML string resources as their messages.
 */
package app.ui.settings;

import android.content.Context;
import android.view.View;

import eu.ralvavik.lansavik.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.util.Prefs;

import androidx.core.text.HtmlCompat;

import app.databinding.BottomSheetBinding;

public class FixSettingsController {
    private final Context context;
    private final BottomSheetBinding binding;

    public FixSettingsController(Context context, BottomSheetBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    /**
     * All five static button handlers follow one rule: run the Runnable when it is present and
     * ignore the view, so a null action makes its button do nothing.
     */
    public static void onFirstButtonClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void onThirdButtonClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void onFifthButtonClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void onSecondButtonClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void onFourthButtonClick(Runnable runnable, View view) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Scan subfolders and ignore time change default to on; force, automatic timezone correction
     * and UTC date default to off. These keys, including the _v2 suffixes, match the ones
     * bindListeners writes.
     */
    public void loadPreferences() {
        binding.fixForce.setChecked(Prefs.getPrefs(context).getBoolean("fix_force", false));
        binding.scanSubfolders.setChecked(Prefs.getPrefs(context).getBoolean("fix_scan_subfolders_v2", true));
        binding.autoTimezone.setChecked(Prefs.getPrefs(context).getBoolean("fix_auto_timezone_correction_v2", false));
        binding.ignoreTimeChange.setChecked(Prefs.getPrefs(context).getBoolean("fix_ignore_time_change", true));
        binding.setUtcDate.setChecked(Prefs.getPrefs(context).getBoolean("fix_set_utc_date", false));
    }

    /**
     * The Runnables map by position: the first parameter goes to firstButton and so on up to the
     * fifth, which goes to fifthButton. Any of them may be null, since every handler checks before
     * running it.
     */
    public void bindListeners(Runnable onSetUtc, Runnable onAutoTz, Runnable onIgnoreTimeChange,
                       Runnable onSetDate, Runnable onCopyTime) {
        // Each switch listener saves only its own key, so toggling one switch leaves the stored
        // values of the others untouched.
        binding.scanSubfolders.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("fix_scan_subfolders_v2", isChecked)
                .apply());
        binding.autoTimezone.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("fix_auto_timezone_correction_v2", isChecked)
                .apply());
        binding.ignoreTimeChange.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("fix_ignore_time_change", isChecked)
                .apply());
        binding.fixForce.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("fix_force", isChecked)
                .apply());
        binding.setUtcDate.setOnCheckedChangeListener((button, isChecked) -> Prefs
                .getPrefs(context).edit()
                .putBoolean("fix_set_utc_date", isChecked)
                .apply());
        // Each button gets its own listener class, which forwards to the matching static handler;
        // for example, a tap on thirdButton runs onIgnoreTimeChange through onThirdButtonClick.
        binding.firstButton.setOnClickListener(new FixFirstClickListener(onSetUtc));
        binding.secondButton.setOnClickListener(new FixSecondClickListener(onAutoTz));
        binding.thirdButton.setOnClickListener(new FixThirdClickListener(onIgnoreTimeChange));
        binding.fourthButton.setOnClickListener(new FixFourthClickListener(onSetDate));
        binding.fifthButton.setOnClickListener(new FixFifthClickListener(onCopyTime));
    }

    /**
     * Flag 0 passed to HtmlCompat.fromHtml selects legacy mode, so markup in the string resource
     * becomes styled text. The neutral OK button has no listener and only dismisses the dialog;
     * the other two dialogs work the same way.
     */
    public void showAutoTimezoneInfo() {
        new MaterialAlertDialogBuilder(context)
                .setMessage(HtmlCompat.fromHtml(context.getString(R.string.faq_answer_auto_timezone_correction), 0))
                .setTitle(R.string.auto_timezone_correction)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public void showIgnoreTimeChangeInfo() {
        new MaterialAlertDialogBuilder(context)
                .setMessage(HtmlCompat.fromHtml(context.getString(R.string.faq_answer_ignore_time_change), 0))
                .setTitle(R.string.ignore_time_change)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public void showSetUtcDateInfo() {
        new MaterialAlertDialogBuilder(context)
                .setMessage(HtmlCompat.fromHtml(context.getString(R.string.faq_answer_set_utc_date), 0))
                .setTitle(R.string.set_utc_date)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

}
