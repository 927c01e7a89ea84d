/*
 * Keeps the optional advanced options of the edit-date screen in step with SharedPreferences:
 * loadPreferences sets each checkbox from its edit_ key and bindListeners writes every toggle back
 * under the same key. When the binding passed in is null, both methods return at once, so the
 * class can be used where these views don't exist. The two info views only forward clicks to
 * caller-supplied Runnables.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.annotation.Nullable;

import app.databinding.AdvancedSettingsEditdateBinding;

import app.util.Prefs;

/** Encapsulates adv settings for the edit date activity. */
public class EditOptionsBinder {
  private final Context context;
  /**
   * Null when the screen has no advanced section; each method checks it before touching a view.
   */
  @Nullable private final AdvancedSettingsEditdateBinding views;

  public EditOptionsBinder(
      Context context, @Nullable AdvancedSettingsEditdateBinding advancedViews) {
    this.context = context;
    this.views = advancedViews;
  }

  /**
   * Call before bindListeners so these setChecked calls don't reach the save listeners. Defaults:
   * subfolder scan and overwrite on, the other three off.
   */
  public void loadPreferences() {
    if (views == null) {
      return;
    }
    views.scanSubfolders.setChecked(Prefs.getPrefs(context).getBoolean("edit_scan_subfolders", true));
    views.overwriteExisting.setChecked(
        Prefs.getPrefs(context).getBoolean("edit_overwrite_exif", true));
    views.withoutMetadata.setChecked(
      Prefs.getPrefs(context).getBoolean("edit_without_metadata", false));
    views.forceExif.setChecked(
      Prefs.getPrefs(context).getBoolean("edit_force_exif", false));
    views.exifOnly.setChecked(Prefs.getPrefs(context).getBoolean("edit_exif_only", false));
  }

  /**
   * Either callback may be null, which leaves that info view doing nothing on click.
   */
  public void bindListeners(@Nullable Runnable onInfoForceExif, @Nullable Runnable onExifOnlyInfo) {
    if (views == null) {
      return;
    }
    views.infoForceExif.setOnClickListener(
        v -> {
          if (onInfoForceExif != null) onInfoForceExif.run();
        });
    views.exifOnlyInfo.setOnClickListener(
        v -> {
          if (onExifOnlyInfo != null) onExifOnlyInfo.run();
        });
    views.exifOnly.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("edit_exif_only", isChecked).apply();
          }
        });

    views.scanSubfolders.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // commit writes synchronously and returns a success flag, which is ignored here; the
            // other toggles use apply, which persists in the background.
            Prefs.getPrefs(context).edit().putBoolean("edit_scan_subfolders", isChecked).commit();
          }
        });
    views.overwriteExisting.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("edit_overwrite_exif", isChecked).apply();
          }
        });
    views.withoutMetadata.setOnCheckedChangeListener(
      new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
          Prefs.getPrefs(context).edit().putBoolean("edit_without_metadata", isChecked).apply();
        }
      });
    views.forceExif.setOnCheckedChangeListener(
      new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
          Prefs.getPrefs(context).edit().putBoolean("edit_force_exif", isChecked).apply();
        }
      });
  }
}
