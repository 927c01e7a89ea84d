/*
 * Binds the date-tolerance and date-handling controls of the settings screen to the
 * SharedPreferences returned by Prefs.getPrefs. loadPreferences copies stored values into the
 * checkboxes and the four number fields and installs input filters, then bindListeners makes every
 * later edit write straight back to its key. The two calls share only the views and the context,
 * and loadPreferences should run first so its setText and setChecked calls don't pass through the
 * save listeners. The reindex checkbox is the one control tied to two keys, which isForceReindex
 * combines. The two show methods build plain message dialogs with an OK button and touch no views.
 */
package app.settings;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.databinding.SettingsBinding;

import eu.ralvavik.lansavik.R;

import app.util.Prefs;
import app.util.RangeInputFilter;

/** Encapsulates advanced settings UI and related dialogs. */
public class DateOptionsBinder {
  /**
   * Used both to read and write preferences and to build dialogs and resolve strings.
   */
  private final Context context;
  /**
   * Generated view binding for the settings layout; every load and listener method dereferences it
   * without a null check, so it must be non-null.
   */
  private SettingsBinding views;
  private boolean initialized = false;

  /**
   * Only stores the references; no view is touched until loadPreferences or bindListeners is
   * called.
   */
  public DateOptionsBinder(
      Context context,
      SettingsBinding views) {
    this.context = context;
    this.views = views;
    this.initialized = true;
  }

  /**
   * True when either reindex key is set. Unchecking the checkbox clears both keys.
   */
  public static boolean isForceReindex(Context context) {
    // Both reads default to false, so with neither key stored the result is false.
    return Prefs.getPrefs(context).getBoolean("force_reindex_files", false)
        || Prefs.getPrefs(context).getBoolean("force_reindex_files_rename", false);
  }

  /**
   * Each save helper writes one boolean with apply, which updates the in-memory preferences at
   * once and persists in the background; buttonView is not used.
   */
  private void saveFormattedFilename(final CompoundButton buttonView, final boolean isChecked) {
    Prefs.getPrefs(context).edit().putBoolean("use_formatted_filename", isChecked).apply();
  }

  private void saveAllowDatesFuture(final CompoundButton buttonView, final boolean isChecked) {
    Prefs.getPrefs(context).edit().putBoolean("allow_dates_future", isChecked).apply();
  }

  private void saveUseExifTool(final CompoundButton buttonView, final boolean isChecked) {
    Prefs.getPrefs(context).edit().putBoolean("use_exif_tool", isChecked).apply();
  }

  private void saveDateAsText(final CompoundButton buttonView, final boolean isChecked) {
    Prefs.getPrefs(context).edit().putBoolean("date_as_text", isChecked).apply();
  }

  /**
   * Run this before bindListeners: with listeners attached, each setText below would fire
   * onTextChanged and a setChecked that changes state would fire its listener, writing the loaded
   * values back.
   */
  public void loadPreferences() {
    // Stored ints are shown as decimal text so the watchers can parse them back with
    // Integer.parseInt.
    views.days.setText(String.valueOf(Prefs.getPrefs(context).getInt("tolerance_days_diff", 0)));
    // The filter is set after setText, so it governs later edits rather than the text just loaded.
    views.days.setFilters(new InputFilter[] {new RangeInputFilter("0", "365")});
    views.hours.setText(
        String.valueOf(Prefs.getPrefs(context).getInt("tolerance_hours_diff", 0)));
    views.hours.setFilters(new InputFilter[] {new RangeInputFilter("0", "24")});
    views.minutes.setText(String.valueOf(Prefs.getPrefs(context).getInt("tolerance_minutes_diff", 0)));
    views.minutes.setFilters(new InputFilter[] {new RangeInputFilter("0", "60")});
    // The seconds field is backed by parse_tolerance, whose default is 60, while days, hours and
    // minutes default to 0.
    views.seconds.setText(String.valueOf(Prefs.getPrefs(context).getInt("parse_tolerance", 60)));
    views.seconds.setFilters(new InputFilter[] {new RangeInputFilter("0", "60")});
    views.inputDateAsText.setChecked(Prefs.getPrefs(context).getBoolean("date_as_text", false));
    int tol = Prefs.getPrefs(context).getInt("parse_tolerance", 60);
    views.seconds.setText(String.valueOf(tol));
    // Checked when either reindex key is true; for example force_reindex_files=false with
    // force_reindex_files_rename=true still shows checked.
    views.reindexFiles.setChecked(isForceReindex(context));
    views.useFormattedFilename.setChecked(
        Prefs.getPrefs(context).getBoolean("use_formatted_filename", true));
    views.allowDatesFuture.setChecked(
        Prefs.getPrefs(context).getBoolean("allow_dates_future", false));
    views.useExifTool.setChecked(
        Prefs.getPrefs(context).getBoolean("use_exif_tool", false));

    // listeners are bound in bindListeners()
  }

  /**
   * Attaches a save listener to every control loaded above; either callback may be null, in which
   * case clicking the matching info view does nothing.
   */
  public void bindListeners(@Nullable Runnable onReindexInfo, @Nullable Runnable onToleranceInfo) {
    views.useFormattedFilename.setOnCheckedChangeListener(
        (buttonView, isChecked) -> saveFormattedFilename(buttonView, isChecked));
    views.allowDatesFuture.setOnCheckedChangeListener(
        (buttonView, isChecked) -> saveAllowDatesFuture(buttonView, isChecked));
    views.useExifTool.setOnCheckedChangeListener(
        (buttonView, isChecked) -> saveUseExifTool(buttonView, isChecked));
    views.days.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(final CharSequence s, final int start, final int count,
              final int after) {
          }

          @Override
          public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Null or empty text maps to 0, so clearing the field stores 0 instead of keeping the
            // old value, while "12" stores 12; the value is read from the view, not from s.
            final int daysValue =
                views.days.getText() != null && !TextUtils.isEmpty(views.days.getText().toString())
                    ? Integer.parseInt(views.days.getText().toString())
                    : 0;
            // Saved on every text change, so typing "120" stores 1, then 12, then 120.
            Prefs.getPrefs(context).edit().putInt("tolerance_days_diff", daysValue).apply();
          }

          @Override
          public void afterTextChanged(final Editable s) {
          }
        });
    views.hours.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(final CharSequence s, final int start, final int count,
              final int after) {
          }

          @Override
          public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Same empty-to-0 rule as the days field, stored under tolerance_hours_diff.
            final int hoursValue =
                views.hours.getText() != null && !TextUtils.isEmpty(views.hours.getText().toString())
                    ? Integer.parseInt(views.hours.getText().toString())
                    : 0;
            Prefs.getPrefs(context).edit().putInt("tolerance_hours_diff", hoursValue).apply();
          }

          @Override
          public void afterTextChanged(final Editable s) {
          }
        });
    views.minutes.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(final CharSequence s, final int start, final int count,
              final int after) {
          }

          @Override
          public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Same rule again, stored under tolerance_minutes_diff.
            final int minutesValue =
                views.minutes.getText() != null && !TextUtils.isEmpty(views.minutes.getText().toString())
                    ? Integer.parseInt(views.minutes.getText().toString())
                    : 0;
            Prefs.getPrefs(context)
                .edit()
                .putInt("tolerance_minutes_diff", minutesValue)
                .apply();
          }

          @Override
          public void afterTextChanged(final Editable s) {
          }
        });
    views.seconds.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(final CharSequence s, final int start, final int count,
              final int after) {
          }

          @Override
          public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Clearing the seconds field stores 0 under parse_tolerance, not the 60 that
            // loadPreferences falls back to when the key is absent.
            final int secondsValue =
                views.seconds.getText() != null
                        && !TextUtils.isEmpty(views.seconds.getText().toString())
                    ? Integer.parseInt(views.seconds.getText().toString())
                    : 0;
            Prefs.getPrefs(context).edit().putInt("parse_tolerance", secondsValue).apply();
          }

          @Override
          public void afterTextChanged(final Editable s) {
          }
        });
    views.inputDateAsText.setOnCheckedChangeListener(
        (buttonView, isChecked) -> saveDateAsText(buttonView, isChecked));

    views.infoReindexFiles.setOnClickListener(
        v -> {
          if (onReindexInfo != null) onReindexInfo.run();
        });
    views.toleranceInfo.setOnClickListener(
        v -> {
          if (onToleranceInfo != null) onToleranceInfo.run();
        });

    // Writes force_reindex_files, and clears both keys that isForceReindex reads when unchecked.
    views.reindexFiles.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Checking sets force_reindex_files but leaves the rename key as it was; only
            // unchecking touches both.
            Prefs.getPrefs(context).edit().putBoolean("force_reindex_files", isChecked).apply();
            if (!isChecked) {
              Prefs.getPrefs(context).edit().putBoolean("force_reindex_files_rename", false).apply();
            }
          }
        });
  }

  /**
   * Shows R.string.info_reindex_files with a single OK button whose null listener just dismisses
   * the dialog.
   */
  public void showReindexInfo() {
    new MaterialAlertDialogBuilder(context)
        .setMessage(context.getResources().getString(R.string.info_reindex_files))
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  /**
   * Same dialog pattern with R.string.tolerance_info.
   */
  public void showToleranceInfo() {
    new MaterialAlertDialogBuilder(context)
        .setMessage(context.getResources().getString(R.string.tolerance_info))
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
