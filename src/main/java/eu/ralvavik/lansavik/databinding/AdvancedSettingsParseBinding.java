/*
 * Binds the advanced_settings_parse layout, a ScrollView, to sixteen typed references: switches,
 * info buttons, the expandable section and one nested binding for an included time-tolerance
 * layout. Both inflate overloads delegate to bind, which checks each id in the order of the
 * fields. On the first absent id, bind breaks to a single error path that throws a
 * NullPointerException naming that resource. The tolerance entry is not a view but a
 * TimeToleranceBinding built from the view found under R.id.tolerance. Its inner views therefore
 * go through that class's own bind before this binding is constructed.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class AdvancedSettingsParseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final SwitchMaterial forceProcessing;

  @NonNull
  public final ImageButton forceProcessingInfo;

  @NonNull
  public final ImageButton infoReindexFiles;

  @NonNull
  public final ImageButton infoReindexFilesRename;

  @NonNull
  public final SwitchMaterial inputDateAsText;

  @NonNull
  public final SwitchMaterial overwriteExisting;

  @NonNull
  public final SwitchMaterial reindexFiles;

  @NonNull
  public final SwitchMaterial reindexRename;

  @NonNull
  public final SwitchMaterial scanSubfolders;

  @NonNull
  public final SwitchMaterial setExif;

  /**
   * Binding of the sub-layout under R.id.tolerance. Its own views are reached through this object
   * rather than through fields here.
   */
  @NonNull
  public final TimeToleranceBinding tolerance;

  @NonNull
  public final ImageButton toleranceInfo;

  @NonNull
  public final SwitchMaterial useModifiedDate;

  /**
   * Private, so instances exist only once bind has resolved all sixteen references.
   */
  private AdvancedSettingsParseBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content,
      @NonNull ExpandableLayout expandableLayout, @NonNull LinearLayout expander,
      @NonNull SwitchMaterial forceProcessing, @NonNull ImageButton forceProcessingInfo,
      @NonNull ImageButton infoReindexFiles, @NonNull ImageButton infoReindexFilesRename,
      @NonNull SwitchMaterial inputDateAsText, @NonNull SwitchMaterial overwriteExisting,
      @NonNull SwitchMaterial reindexFiles, @NonNull SwitchMaterial reindexRename,
      @NonNull SwitchMaterial scanSubfolders, @NonNull SwitchMaterial setExif,
      @NonNull TimeToleranceBinding tolerance, @NonNull ImageButton toleranceInfo,
      @NonNull SwitchMaterial useModifiedDate) {
    this.rootView = rootView;
    this.content = content;
    this.expandableLayout = expandableLayout;
    this.expander = expander;
    this.forceProcessing = forceProcessing;
    this.forceProcessingInfo = forceProcessingInfo;
    this.infoReindexFiles = infoReindexFiles;
    this.infoReindexFilesRename = infoReindexFilesRename;
    this.inputDateAsText = inputDateAsText;
    this.overwriteExisting = overwriteExisting;
    this.reindexFiles = reindexFiles;
    this.reindexRename = reindexRename;
    this.scanSubfolders = scanSubfolders;
    this.setExif = setExif;
    this.tolerance = tolerance;
    this.toleranceInfo = toleranceInfo;
    this.useModifiedDate = useModifiedDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedSettingsParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.advanced_settings_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsParseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Any failed lookup breaks out of this block; id then names the view that was not found.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expandable_layout;
      ExpandableLayout expandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandableLayout == null) {
        break missingId;
      }

      id = R.id.expander;
      LinearLayout expander = ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.force_processing;
      // Each lookup casts to the field's declared type, so a view of another class under this id
      // throws ClassCastException rather than reaching the error path.
      SwitchMaterial forceProcessing = ViewBindings.findChildViewById(rootView, id);
      if (forceProcessing == null) {
        break missingId;
      }

      id = R.id.force_processing_info;
      ImageButton forceProcessingInfo = ViewBindings.findChildViewById(rootView, id);
      if (forceProcessingInfo == null) {
        break missingId;
      }

      id = R.id.info_reindex_files;
      ImageButton infoReindexFiles = ViewBindings.findChildViewById(rootView, id);
      if (infoReindexFiles == null) {
        break missingId;
      }

      id = R.id.info_reindex_files_rename;
      ImageButton infoReindexFilesRename = ViewBindings.findChildViewById(rootView, id);
      if (infoReindexFilesRename == null) {
        break missingId;
      }

      id = R.id.input_date_as_text;
      SwitchMaterial inputDateAsText = ViewBindings.findChildViewById(rootView, id);
      if (inputDateAsText == null) {
        break missingId;
      }

      id = R.id.overwrite_existing;
      SwitchMaterial overwriteExisting = ViewBindings.findChildViewById(rootView, id);
      if (overwriteExisting == null) {
        break missingId;
      }

      id = R.id.reindex_files;
      SwitchMaterial reindexFiles = ViewBindings.findChildViewById(rootView, id);
      if (reindexFiles == null) {
        break missingId;
      }

      // The id checked here is R.id.reindex_rename, which fills the reindexRename field.
      id = R.id.reindex_rename;
      SwitchMaterial reindexRename = ViewBindings.findChildViewById(rootView, id);
      if (reindexRename == null) {
        break missingId;
      }

      id = R.id.scan_subfolders;
      SwitchMaterial scanSubfolders = ViewBindings.findChildViewById(rootView, id);
      if (scanSubfolders == null) {
        break missingId;
      }

      id = R.id.set_exif;
      SwitchMaterial setExif = ViewBindings.findChildViewById(rootView, id);
      if (setExif == null) {
        break missingId;
      }

      id = R.id.tolerance;
      // Looked up as a plain View because only its presence is checked at this level; typed access
      // to its children comes from the nested bind below.
      View tolerance = ViewBindings.findChildViewById(rootView, id);
      if (tolerance == null) {
        break missingId;
      }
      // Runs before toleranceInfo and useModifiedDate are checked. If the nested bind throws, that
      // exception escapes first, and the missing-view message below is never built for this
      // layout.
      TimeToleranceBinding binding_tolerance = TimeToleranceBinding.bind(tolerance);

      id = R.id.tolerance_info;
      ImageButton toleranceInfo = ViewBindings.findChildViewById(rootView, id);
      if (toleranceInfo == null) {
        break missingId;
      }

      id = R.id.use_modified_date;
      SwitchMaterial useModifiedDate = ViewBindings.findChildViewById(rootView, id);
      if (useModifiedDate == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; a different root type throws ClassCastException
      // even though every child was found.
      return new AdvancedSettingsParseBinding((ScrollView) rootView, content, expandableLayout,
          expander, forceProcessing, forceProcessingInfo, infoReindexFiles, infoReindexFilesRename,
          inputDateAsText, overwriteExisting, reindexFiles, reindexRename, scanSubfolders, setExif,
          binding_tolerance, toleranceInfo, useModifiedDate);
    }
    // Reached only through break. For example, if set_exif is missing, the twelve lookups before
    // it have passed and id holds R.id.set_exif when it is converted to its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
