/*
 * Maps R.layout.activity_settings onto 23 typed view fields under a LinearLayout root. The
 * one-argument inflate forwards to the three-argument one with no parent, which inflates and hands
 * the root to bind. bind resolves each id in alphabetical order from allow_dates_future to
 * use_formatted_filename and either builds the binding or throws for the first id it cannot find.
 * The binding holds only references: it reads no switch state or field text, leaving that to the
 * code that owns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

public final class SettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Five switches are bound: allowDatesFuture, inputDateAsText, reindexFiles, useExifTool and
   * useFormattedFilename. Their checked state lives in the views, not in this class.
   */
  @NonNull
  public final SwitchMaterial allowDatesFuture;

  @NonNull
  public final LinearLayout backupSetting;

  /**
   * content is found by id below the root, so it is a separate LinearLayout from rootView even
   * though both have that type.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * days, hours, minutes and seconds are four separate text fields; nothing here parses or limits
   * what they contain.
   */
  @NonNull
  public final EditText days;

  @NonNull
  public final EditText hours;

  @NonNull
  public final LinearLayout ignoreListSetting;

  @NonNull
  public final MaterialButton infoReindexFiles;

  @NonNull
  public final SwitchMaterial inputDateAsText;

  /**
   * backupSetting, ignoreListSetting, languageSetting, notificationsSetting,
   * refreshMediaStoreSetting and themeSetting are all bound as LinearLayout. Each of those ids
   * must therefore name a LinearLayout or one of its subclasses in the layout.
   */
  @NonNull
  public final LinearLayout languageSetting;

  @NonNull
  public final TextView languageSummary;

  @NonNull
  public final EditText minutes;

  @NonNull
  public final LinearLayout notificationsSetting;

  @NonNull
  public final LinearLayout refreshMediaStoreSetting;

  @NonNull
  public final SwitchMaterial reindexFiles;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final EditText seconds;

  @NonNull
  public final LinearLayout themeSetting;

  @NonNull
  public final TextView themeSummary;

  @NonNull
  public final ImageButton toleranceInfo;

  /**
   * toolbar and toolbarLayout are looked up independently; nothing here checks how the two are
   * nested.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final SwitchMaterial useExifTool;

  @NonNull
  public final SwitchMaterial useFormattedFilename;

  /**
   * The private constructor only stores references. Instances come solely from bind, so every
   * field is non-null once a binding exists.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial allowDatesFuture,
      @NonNull LinearLayout backupSetting, @NonNull LinearLayout content, @NonNull EditText days,
      @NonNull EditText hours, @NonNull LinearLayout ignoreListSetting,
      @NonNull MaterialButton infoReindexFiles, @NonNull SwitchMaterial inputDateAsText,
      @NonNull LinearLayout languageSetting, @NonNull TextView languageSummary,
      @NonNull EditText minutes, @NonNull LinearLayout notificationsSetting,
      @NonNull LinearLayout refreshMediaStoreSetting, @NonNull SwitchMaterial reindexFiles,
      @NonNull ScrollView scrollview, @NonNull EditText seconds,
      @NonNull LinearLayout themeSetting, @NonNull TextView themeSummary,
      @NonNull ImageButton toleranceInfo, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull SwitchMaterial useExifTool,
      @NonNull SwitchMaterial useFormattedFilename) {
    this.rootView = rootView;
    this.allowDatesFuture = allowDatesFuture;
    this.backupSetting = backupSetting;
    this.content = content;
    this.days = days;
    this.hours = hours;
    this.ignoreListSetting = ignoreListSetting;
    this.infoReindexFiles = infoReindexFiles;
    this.inputDateAsText = inputDateAsText;
    this.languageSetting = languageSetting;
    this.languageSummary = languageSummary;
    this.minutes = minutes;
    this.notificationsSetting = notificationsSetting;
    this.refreshMediaStoreSetting = refreshMediaStoreSetting;
    this.reindexFiles = reindexFiles;
    this.scrollview = scrollview;
    this.seconds = seconds;
    this.themeSetting = themeSetting;
    this.themeSummary = themeSummary;
    this.toleranceInfo = toleranceInfo;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.useExifTool = useExifTool;
    this.useFormattedFilename = useFormattedFilename;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no parent-derived layout params
    // and is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added with
    // addView instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name.
    int id;
    // With 23 ids checked in alphabetical order, a layout lacking both days and seconds reports
    // days. The block is left at the first failure, and later ids are never tried.
    missingId: {
      id = R.id.allow_dates_future;
      SwitchMaterial allowDatesFuture = ViewBindings.findChildViewById(rootView, id);
      if (allowDatesFuture == null) {
        break missingId;
      }

      id = R.id.backup_setting;
      LinearLayout backupSetting = ViewBindings.findChildViewById(rootView, id);
      if (backupSetting == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.days;
      EditText days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.hours;
      EditText hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.ignore_list_setting;
      LinearLayout ignoreListSetting = ViewBindings.findChildViewById(rootView, id);
      if (ignoreListSetting == null) {
        break missingId;
      }

      id = R.id.info_reindex_files;
      // The lookup goes by id alone, so a view of the wrong class under info_reindex_files fails
      // on this assignment with a ClassCastException, not with the missing-view message.
      MaterialButton infoReindexFiles = ViewBindings.findChildViewById(rootView, id);
      if (infoReindexFiles == null) {
        break missingId;
      }

      id = R.id.input_date_as_text;
      SwitchMaterial inputDateAsText = ViewBindings.findChildViewById(rootView, id);
      if (inputDateAsText == null) {
        break missingId;
      }

      id = R.id.language_setting;
      LinearLayout languageSetting = ViewBindings.findChildViewById(rootView, id);
      if (languageSetting == null) {
        break missingId;
      }

      id = R.id.language_summary;
      TextView languageSummary = ViewBindings.findChildViewById(rootView, id);
      if (languageSummary == null) {
        break missingId;
      }

      id = R.id.minutes;
      EditText minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.notifications_setting;
      LinearLayout notificationsSetting = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSetting == null) {
        break missingId;
      }

      id = R.id.refresh_media_store_setting;
      LinearLayout refreshMediaStoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (refreshMediaStoreSetting == null) {
        break missingId;
      }

      id = R.id.reindex_files;
      SwitchMaterial reindexFiles = ViewBindings.findChildViewById(rootView, id);
      if (reindexFiles == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.seconds;
      EditText seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.theme_setting;
      LinearLayout themeSetting = ViewBindings.findChildViewById(rootView, id);
      if (themeSetting == null) {
        break missingId;
      }

      id = R.id.theme_summary;
      TextView themeSummary = ViewBindings.findChildViewById(rootView, id);
      if (themeSummary == null) {
        break missingId;
      }

      id = R.id.tolerance_info;
      // toleranceInfo is an ImageButton, unlike infoReindexFiles, which is a MaterialButton; each
      // id must match its own declared class.
      ImageButton toleranceInfo = ViewBindings.findChildViewById(rootView, id);
      if (toleranceInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.use_exif_tool;
      SwitchMaterial useExifTool = ViewBindings.findChildViewById(rootView, id);
      if (useExifTool == null) {
        break missingId;
      }

      id = R.id.use_formatted_filename;
      SwitchMaterial useFormattedFilename = ViewBindings.findChildViewById(rootView, id);
      if (useFormattedFilename == null) {
        break missingId;
      }

      // The constructor arguments follow the field order. The cast requires the inflated root to
      // be a LinearLayout and runs only after all 23 lookups succeed.
      return new SettingsBinding((LinearLayout) rootView, allowDatesFuture, backupSetting, content,
          days, hours, ignoreListSetting, infoReindexFiles, inputDateAsText, languageSetting,
          languageSummary, minutes, notificationsSetting, refreshMediaStoreSetting, reindexFiles,
          scrollview, seconds, themeSetting, themeSummary, toleranceInfo, toolbar, toolbarLayout,
          useExifTool, useFormattedFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name that getResourceName returns for the id current
    // when the block was left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
