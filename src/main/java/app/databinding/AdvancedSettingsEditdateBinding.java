/*
 * Binds the advanced_settings_editdate layout, a LinearLayout root holding a toolbar inside an app
 * bar, five switches, two info controls, an expander row and an ExpandableLayout. inflate always
 * hands the fresh root to bind, and bind is the only place a binding is created, because the
 * constructor is private. bind resolves twelve children in a fixed order through ViewBindings and
 * stops at the first null, throwing with that view's resource name. Unlike the About screens,
 * content here is a plain LinearLayout, not a nested binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Holds references only; it keeps no state of its own beyond the views resolved by bind.
 */
public final class AdvancedSettingsEditdateBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * exifOnly, forceExif, overwriteExisting, scanSubfolders and withoutMetadata all share the
   * SwitchMaterial type, so the compiler cannot catch them being swapped when the constructor is
   * called.
   */
  @NonNull
  public final SwitchMaterial exifOnly;

  @NonNull
  public final ImageButton exifOnlyInfo;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final SwitchMaterial forceExif;

  @NonNull
  public final MaterialButton infoForceExif;

  @NonNull
  public final SwitchMaterial overwriteExisting;

  @NonNull
  public final SwitchMaterial scanSubfolders;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final SwitchMaterial withoutMetadata;

  private AdvancedSettingsEditdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content, @NonNull SwitchMaterial exifOnly,
      @NonNull ImageButton exifOnlyInfo, @NonNull ExpandableLayout expandableLayout,
      @NonNull LinearLayout expander, @NonNull SwitchMaterial forceExif,
      @NonNull MaterialButton infoForceExif, @NonNull SwitchMaterial overwriteExisting,
      @NonNull SwitchMaterial scanSubfolders, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull SwitchMaterial withoutMetadata) {
    this.rootView = rootView;
    this.content = content;
    this.exifOnly = exifOnly;
    this.exifOnlyInfo = exifOnlyInfo;
    this.expandableLayout = expandableLayout;
    this.expander = expander;
    this.forceExif = forceExif;
    this.infoForceExif = infoForceExif;
    this.overwriteExisting = overwriteExisting;
    this.scanSubfolders = scanSubfolders;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.withoutMetadata = withoutMetadata;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsEditdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists here, so callers must always supply a parent (or
    // null) and the attach flag.
    View root = inflater.inflate(R.layout.advanced_settings_editdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsEditdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is read from R.ViewIds, and the same constant feeds both id and the lookup, so the
      // name in the exception always matches the search that failed.
      id = R.ViewIds.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, R.ViewIds.content);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.exif_only;
      SwitchMaterial exifOnly = ViewBindings.findChildViewById(rootView, R.ViewIds.exif_only);
      if (exifOnly == null) {
        break missingId;
      }

      id = R.ViewIds.exif_only_info;
      ImageButton exifOnlyInfo = ViewBindings.findChildViewById(rootView, R.ViewIds.exif_only_info);
      if (exifOnlyInfo == null) {
        break missingId;
      }

      id = R.ViewIds.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, R.ViewIds.expandable_layout);
      if (expandableLayout == null) {
        break missingId;
      }

      // The lookups run in id order, so if both expander and toolbar were absent, only expander
      // would be reported, because the method breaks before the toolbar lookup.
      id = R.ViewIds.expander;
      LinearLayout expander = ViewBindings.findChildViewById(rootView, R.ViewIds.expander);
      if (expander == null) {
        break missingId;
      }

      id = R.ViewIds.force_exif;
      SwitchMaterial forceExif = ViewBindings.findChildViewById(rootView, R.ViewIds.force_exif);
      if (forceExif == null) {
        break missingId;
      }

      id = R.ViewIds.info_force_exif;
      MaterialButton infoForceExif = ViewBindings.findChildViewById(rootView, R.ViewIds.info_force_exif);
      if (infoForceExif == null) {
        break missingId;
      }

      id = R.ViewIds.overwrite_existing;
      SwitchMaterial overwriteExisting = ViewBindings.findChildViewById(rootView, R.ViewIds.overwrite_existing);
      if (overwriteExisting == null) {
        break missingId;
      }

      id = R.ViewIds.scan_subfolders;
      SwitchMaterial scanSubfolders = ViewBindings.findChildViewById(rootView, R.ViewIds.scan_subfolders);
      if (scanSubfolders == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.ViewIds.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar_layout;
      AppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, R.ViewIds.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.ViewIds.without_metadata;
      SwitchMaterial withoutMetadata = ViewBindings.findChildViewById(rootView, R.ViewIds.without_metadata);
      if (withoutMetadata == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly; swapping, for
      // example, exifOnly and forceExif would still compile and would bind each field to the other
      // switch.
      return new AdvancedSettingsEditdateBinding((LinearLayout) rootView, content, exifOnly,
          exifOnlyInfo, expandableLayout, expander, forceExif, infoForceExif, overwriteExisting,
          scanSubfolders, toolbar, toolbarLayout, withoutMetadata);
    }
    // A missing view such as without_metadata ends up here, and the message carries its full
    // resource name, ending in without_metadata.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
