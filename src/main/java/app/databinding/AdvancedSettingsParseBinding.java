/*
 * Gives typed access to the views of R.layout.advanced_settings_parse, so callers reach each
 * switch, info button, toolbar and container through a public final field instead of repeated ID
 * lookups. inflate builds the hierarchy, optionally adds it to a parent, and hands the root to
 * bind. bind resolves every required child by ID in a fixed order and either returns a fully
 * populated instance or throws, naming the first ID it could not find. All fields are set once in
 * the private constructor, so an instance never holds a partial set of views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds direct references into one inflated hierarchy. It can only be obtained through inflate or
 * bind, because the constructor is private and does no lookups of its own.
 */
public final class AdvancedSettingsParseBinding {
  /**
   * The top-level view of the layout, kept private and exposed through getRoot. bind casts the
   * view it receives to LinearLayout, so a layout whose root element is another class fails there
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.content like every other child, so it can sit anywhere below the root,
   * not only as its direct child.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final SwitchMaterial exifOnly;

  /**
   * Resolved with a cast to ExpandableLayout; if the view at R.id.expandable_layout is of another
   * class, bind throws a ClassCastException instead of reaching the missing-ID path.
   */
  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final SwitchMaterial forceExif;

  @NonNull
  public final SwitchMaterial forceProcessing;

  @NonNull
  public final ImageButton forceProcessingInfo;

  @NonNull
  public final SwitchMaterial ignoreTimeChange;

  @NonNull
  public final ImageButton ignoreTimeChangeInfo;

  @NonNull
  public final MaterialButton infoForceExif;

  @NonNull
  public final SwitchMaterial overwriteExisting;

  @NonNull
  public final SwitchMaterial scanSubfolders;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final SwitchMaterial setExif;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarLayout;

  @NonNull
  public final SwitchMaterial useModifiedDate;

  @NonNull
  public final SwitchMaterial withoutMetadata;

  /**
   * Stores already-resolved views without checking them again. bind is the only caller and passes
   * non-null views in the same order as the fields.
   */
  private AdvancedSettingsParseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull SwitchMaterial exifOnly, @NonNull ExpandableLayout expandableLayout,
      @NonNull LinearLayout expander, @NonNull SwitchMaterial forceExif,
      @NonNull SwitchMaterial forceProcessing, @NonNull ImageButton forceProcessingInfo,
      @NonNull SwitchMaterial ignoreTimeChange, @NonNull ImageButton ignoreTimeChangeInfo,
      @NonNull MaterialButton infoForceExif, @NonNull SwitchMaterial overwriteExisting,
      @NonNull SwitchMaterial scanSubfolders, @NonNull ScrollView scrollview,
      @NonNull SwitchMaterial setExif, @NonNull MaterialToolbar toolbar,
      @NonNull AppBarLayout toolbarLayout, @NonNull SwitchMaterial useModifiedDate,
      @NonNull SwitchMaterial withoutMetadata) {
    this.rootView = rootView;
    this.content = content;
    this.exifOnly = exifOnly;
    this.expandableLayout = expandableLayout;
    this.expander = expander;
    this.forceExif = forceExif;
    this.forceProcessing = forceProcessing;
    this.forceProcessingInfo = forceProcessingInfo;
    this.ignoreTimeChange = ignoreTimeChange;
    this.ignoreTimeChangeInfo = ignoreTimeChangeInfo;
    this.infoForceExif = infoForceExif;
    this.overwriteExisting = overwriteExisting;
    this.scanSubfolders = scanSubfolders;
    this.scrollview = scrollview;
    this.setExif = setExif;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.useModifiedDate = useModifiedDate;
    this.withoutMetadata = withoutMetadata;
  }

  /**
   * Returns the same LinearLayout that bind received, so adding or removing this one view moves
   * the whole hierarchy that the public fields point into.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, whereas true would return
    // parent. A non-null parent still supplies layout parameters, and attaching by hand afterwards
    // means bind always gets the layout root.
    View root = inflater.inflate(R.layout.advanced_settings_parse, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws before
      // any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy that has already been inflated, not only one built by inflate. Each
   * child is searched for by ID beneath rootView.
   */
  @NonNull
  public static AdvancedSettingsParseBinding bind(@NonNull View rootView) {
    // Each lookup sets id just before it searches, so after a failed lookup id holds exactly the
    // ID that was missing.
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out to the error
    // path below, and the return inside the block runs only when all 18 lookups succeed.
    missingId: {
      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.exif_only;
      SwitchMaterial exifOnly = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (exifOnly == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.expander;
      LinearLayout expander = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.force_exif;
      SwitchMaterial forceExif = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (forceExif == null) {
        break missingId;
      }

      id = R.id.force_processing;
      SwitchMaterial forceProcessing = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (forceProcessing == null) {
        break missingId;
      }

      id = R.id.force_processing_info;
      ImageButton forceProcessingInfo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (forceProcessingInfo == null) {
        break missingId;
      }

      id = R.id.ignore_time_change;
      SwitchMaterial ignoreTimeChange = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (ignoreTimeChange == null) {
        break missingId;
      }

      id = R.id.ignore_time_change_info;
      ImageButton ignoreTimeChangeInfo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ignoreTimeChangeInfo == null) {
        break missingId;
      }

      id = R.id.info_force_exif;
      MaterialButton infoForceExif = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (infoForceExif == null) {
        break missingId;
      }

      id = R.id.overwrite_existing;
      SwitchMaterial overwriteExisting = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (overwriteExisting == null) {
        break missingId;
      }

      id = R.id.scan_subfolders;
      SwitchMaterial scanSubfolders = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (scanSubfolders == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.set_exif;
      SwitchMaterial setExif = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (setExif == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      AppBarLayout toolbarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.use_modified_date;
      SwitchMaterial useModifiedDate = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (useModifiedDate == null) {
        break missingId;
      }

      id = R.id.without_metadata;
      SwitchMaterial withoutMetadata = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (withoutMetadata == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and the 18 found children are passed in
      // constructor order.
      return new AdvancedSettingsParseBinding((LinearLayout) rootView, content, exifOnly,
          expandableLayout, expander, forceExif, forceProcessing, forceProcessingInfo,
          ignoreTimeChange, ignoreTimeChangeInfo, infoForceExif, overwriteExisting, scanSubfolders,
          scrollview, setExif, toolbar, toolbarLayout, useModifiedDate, withoutMetadata);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. For example, a
    // missing toolbar yields a message ending in ":id/toolbar". If the ID has no resource name,
    // this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly means callers never receive a binding with null fields. Only the first
    // missing ID is reported, even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
