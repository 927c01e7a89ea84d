/*
 * Mirrors five fix-tab checkboxes into SharedPreferences: loadPreferences reads each key with its
 * default and bindListeners installs one apply-based save listener per checkbox under the same
 * key. Five more views just run the nullable Runnables handed to bindListeners. The three show
 * methods build help dialogs from FAQ answer strings and use only the context, not the bound
 * views. The binding must be non-null, since neither loadPreferences nor bindListeners checks it.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.annotation.Nullable;

import app.databinding.AdvancedSettingsFixBinding;

import eu.ralvavik.lansavik.R;

import app.util.Prefs;

import r0.b_2;

/** Encapsulates advanced settings for the fix tab and the auto-timezone option. */
public class FixOptionsBinder {
  private final Context context;
  /**
   * Dereferenced without a null check in both loadPreferences and bindListeners.
   */
  private final AdvancedSettingsFixBinding views;

  public FixOptionsBinder(
      Context context,
      AdvancedSettingsFixBinding views) {
    this.context = context;
    this.views = views;
  }

  /**
   * Defaults when a key is absent: force off, subfolder scan on, auto timezone correction off,
   * ignore time change on, UTC date off. Run before bindListeners so these setChecked calls are
   * not written back.
   */
  public void loadPreferences() {
    views.forceProcessing.setChecked(Prefs.getPrefs(context).getBoolean("fix_force", false));
    views.scanSubfolders.setChecked(Prefs.getPrefs(context).getBoolean("fix_scan_subfolders_v2", true));
    views.autoTimezoneCorrection.setChecked(
        Prefs.getPrefs(context).getBoolean("fix_auto_timezone_correction_v2", false));
    views.ignoreTimeChange.setChecked(
        Prefs.getPrefs(context).getBoolean("fix_ignore_time_change", true));
    views.setUtcDate.setChecked(Prefs.getPrefs(context).getBoolean("fix_set_utc_date", false));
  }

  /**
   * Takes one nullable Runnable per clickable view; a null one leaves its view doing nothing on
   * click.
   */
  public void bindListeners(
      @Nullable Runnable onForceProcessingInfo,
      @Nullable Runnable onDateOrder,
      @Nullable Runnable onAutoTimezoneInfo,
      @Nullable Runnable onIgnoreTimeChangeInfo,
      @Nullable Runnable onSetUtcDateInfo) {

    views.scanSubfolders.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Loading and saving use the same _v2 key strings; if the two ever differed, a toggle
            // would not survive a reload.
            Prefs.getPrefs(context).edit().putBoolean("fix_scan_subfolders_v2", isChecked).apply();
          }
        });
    views.autoTimezoneCorrection.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Prefs.getPrefs(context)
                .edit()
                .putBoolean("fix_auto_timezone_correction_v2", isChecked)
                .apply();
          }
        });
    views.ignoreTimeChange.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Prefs.getPrefs(context)
                .edit()
                .putBoolean("fix_ignore_time_change", isChecked)
                .apply();
          }
        });
    views.forceProcessing.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("fix_force", isChecked).apply();
          }
        });
    views.setUtcDate.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("fix_set_utc_date", isChecked).apply();
          }
        });

    views.forceProcessingInfo.setOnClickListener(
        v -> {
          if (onForceProcessingInfo != null) onForceProcessingInfo.run();
        });
    views.dateOrder.setOnClickListener(
        v -> {
          if (onDateOrder != null) onDateOrder.run();
        });
    views.autoTimezoneCorrectionInfo.setOnClickListener(
        v -> {
          if (onAutoTimezoneInfo != null) onAutoTimezoneInfo.run();
        });
    views.ignoreTimeChangeInfo.setOnClickListener(
        v -> {
          if (onIgnoreTimeChangeInfo != null) onIgnoreTimeChangeInfo.run();
        });
    views.setUtcDateInfo.setOnClickListener(
        v -> {
          if (onSetUtcDateInfo != null) onSetUtcDateInfo.run();
        });
  }

  /** Displays a helpful dialog about the auto timezone correction. */
  public void showTimezoneHelp() {
    // Builds a c8.b_2 from the context, passes it the FAQ answer after b_2.a with flag 0, the
    // title resource and the platform OK label with a null listener, then calls v on the result.
    new c8.b_2(context)
        .i(b_2.a(context.getString(R.string.faq_answer_auto_timezone_correction), 0))
        .P(R.string.auto_timezone_correction)
        .n(android.R.string.ok, null)
        .v();
  }

  public void showIgnoreTimeChangeHelp() {
    // Same chain as showTimezoneHelp with the ignore-time-change answer and title.
    new c8.b_2(context)
        .i(b_2.a(context.getString(R.string.faq_answer_ignore_time_change), 0))
        .P(R.string.ignore_time_change)
        .n(android.R.string.ok, null)
        .v();
  }

  public void showSetUtcDateHelp() {
    // Same chain with the UTC-date answer and title.
    new c8.b_2(context)
        .i(b_2.a(context.getString(R.string.faq_answer_set_utc_date), 0))
        .P(R.string.set_utc_date)
        .n(android.R.string.ok, null)
        .v();
  }
}
