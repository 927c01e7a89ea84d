/*
 * Connects the parse tab's advanced checkboxes and collapsible section to SharedPreferences.
 * loadPreferences copies nine stored booleans into the checkboxes; bindListeners then wires the
 * expander, seven save listeners and two info views. When the expandable layout reports state 3,
 * the scroll view is moved to its bottom on a later pass of the message queue. A null binding
 * turns both public instance methods into no-ops, while the static flag reader and the help dialog
 * do not use the views.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.annotation.Nullable;

import eu.ralvavik.lansavik.R;

import androidx.core.text.HtmlCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.databinding.AdvancedSettingsParseBinding;

import app.util.Prefs;

/** Encapsulates advanced settings for the parse tab. */
public class ParseOptionsBinder {
  private final Context context;
  /**
   * Nullable, yet the private helpers dereference it unchecked; they only run from listeners
   * attached after the null check in bindListeners.
   */
  @Nullable private final AdvancedSettingsParseBinding views;

  public ParseOptionsBinder(
      Context context,
      @Nullable AdvancedSettingsParseBinding advancedViews) {
    this.context = context;
    this.views = advancedViews;
  }

  /**
   * fullScroll with FOCUS_DOWN scrolls to the end of the content.
   */
  private void scrollToBottom() {
    views.scrollview.fullScroll(View.FOCUS_DOWN);
  }

  /**
   * Called on every expansion update; the fraction is not used and only state 3 schedules a
   * scroll. post defers the scroll to the view's message queue instead of running it inside the
   * update callback.
   */
  private void onExpansionChanged(float fraction, int state) {
    if (state == 3) {
      views.scrollview.post(this::scrollToBottom);
    }
  }

  /** Handler for toggling expansion used by the expander click listener. */
  private void toggleExpansion(View v) {
    // Each expander click calls toggle on the layout; its updates then reach onExpansionChanged
    // through the listener set in bindListeners.
    this.views.expandableLayout.toggle();
  }

  /** Whether the parse run is followed by the Facebook/Instagram gallery fix. */
  public static boolean isFbInstaFixEnabled(Context context) {
    // Reads parse_fbinsta_fix with default false; no control in this class writes this key.
    return Prefs.getPrefs(context).getBoolean("parse_fbinsta_fix", false);
  }

  /**
   * Defaults: subfolder scan, set EXIF, use modified date and ignore time change on, the rest off.
   * Run before bindListeners so these setChecked calls are not written back.
   */
  public void loadPreferences() {
    if (views == null) {
      return;
    }
    views.withoutMetadata.setChecked(Prefs.getPrefs(context).getBoolean("parse_only_without_metadata", false));
    views.scanSubfolders.setChecked(Prefs.getPrefs(context).getBoolean("parse_scan_subfolders_v2", true));
    views.overwriteExisting.setChecked(Prefs.getPrefs(context).getBoolean("overwrite", false));
    views.setExif.setChecked(Prefs.getPrefs(context).getBoolean("set_exif", true));
    views.useModifiedDate.setChecked(Prefs.getPrefs(context).getBoolean("use_modified_date", true));
    views.forceExif.setChecked(Prefs.getPrefs(context).getBoolean("force_exif", false));
    views.ignoreTimeChange.setChecked(
        Prefs.getPrefs(context).getBoolean("parse_ignore_time_change", true));
    views.exifOnly.setChecked(Prefs.getPrefs(context).getBoolean("parse_exif_only", false));
    views.forceProcessing.setChecked(Prefs.getPrefs(context).getBoolean("parse_force", false));
  }

  /** Bind listeners and wire dialog helpers. */
  public void bindListeners(@Nullable Runnable onForceExifInfo, @Nullable Runnable onIgnoreTimeChangeInfo) {
    // Returning here attaches no listeners at all, so the expander and the scroll helpers are
    // never reached with a null binding.
    if (views == null) {
      return;
    }
    // The update listener is attached before the expander's click listener, so the first toggle
    // already reports to onExpansionChanged.
    views.expandableLayout.setOnExpansionUpdateListener((expansionFraction, state) -> onExpansionChanged(expansionFraction, state));
    views.expander.setOnClickListener(v -> toggleExpansion(v));
    views.overwriteExisting.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("overwrite", isChecked).apply();
          }
        });
    views.setExif.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("set_exif", isChecked).apply();
          }
        });
    views.forceExif.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("force_exif", isChecked).apply();
          }
        });
    views.useModifiedDate.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("use_modified_date", isChecked).apply();
          }
        });
    views.scanSubfolders.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // commit writes synchronously and its return value is ignored; the other toggles in
            // this method use apply.
            Prefs.getPrefs(context).edit().putBoolean("parse_scan_subfolders_v2", isChecked).commit();
          }
        });
    views.ignoreTimeChange.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("parse_ignore_time_change", isChecked).apply();
          }
        });
    views.exifOnly.setOnCheckedChangeListener(
        new OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            Prefs.getPrefs(context).edit().putBoolean("parse_exif_only", isChecked).apply();
          }
        });

    // dialog helpers
    views.infoForceExif.setOnClickListener(
        v -> {
          // A null Runnable leaves the info view doing nothing on click.
          if (onForceExifInfo != null) onForceExifInfo.run();
        });
    views.ignoreTimeChangeInfo.setOnClickListener(
        v -> {
          if (onIgnoreTimeChangeInfo != null) onIgnoreTimeChangeInfo.run();
        });
  }

  /**
   * Uses only the context, so it works even when the binding is null; the answer string is
   * converted with HtmlCompat.fromHtml using flag 0 before display.
   */
  public void showIgnoreTimeChangeHelp() {
    new MaterialAlertDialogBuilder(context)
        .setMessage(HtmlCompat.fromHtml(context.getString(R.string.faq_answer_ignore_time_change), 0))
        .setTitle(R.string.ignore_time_change)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

}
