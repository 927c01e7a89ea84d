/*
 * Holds typed references to the views of the advanced_settings_editdate layout, whose root is a
 * ScrollView. Callers use it to reach the layout's switches, info buttons and expandable section
 * without looking up ids themselves. Both inflate overloads end in bind. bind also works on a
 * hierarchy inflated elsewhere; it resolves all nine child ids in a fixed order and hands them to
 * the private constructor. If any of those ids is absent, bind throws a NullPointerException
 * naming the first missing resource, so a binding is never created half filled.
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

public final class AdvancedSettingsEditdateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final LinearLayout expander;

  @NonNull
  public final ImageButton infoReindexFiles;

  @NonNull
  public final ImageButton infoReindexFilesRename;

  @NonNull
  public final SwitchMaterial inputDateAsText;

  @NonNull
  public final SwitchMaterial reindexFiles;

  @NonNull
  public final SwitchMaterial reindexFilesRename;

  @NonNull
  public final SwitchMaterial scanSubfolders;

  /**
   * Private, so every instance comes from bind after each view has been checked non-null.
   */
  private AdvancedSettingsEditdateBinding(@NonNull ScrollView rootView, @NonNull LinearLayout content,
      @NonNull ExpandableLayout expandableLayout, @NonNull LinearLayout expander,
      @NonNull ImageButton infoReindexFiles, @NonNull ImageButton infoReindexFilesRename,
      @NonNull SwitchMaterial inputDateAsText, @NonNull SwitchMaterial reindexFiles,
      @NonNull SwitchMaterial reindexFilesRename, @NonNull SwitchMaterial scanSubfolders) {
    this.rootView = rootView;
    this.content = content;
    this.expandableLayout = expandableLayout;
    this.expander = expander;
    this.infoReindexFiles = infoReindexFiles;
    this.infoReindexFilesRename = infoReindexFilesRename;
    this.inputDateAsText = inputDateAsText;
    this.reindexFiles = reindexFiles;
    this.reindexFilesRename = reindexFilesRename;
    this.scanSubfolders = scanSubfolders;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedSettingsEditdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedSettingsEditdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so parent only supplies the root's
    // LayoutParams and the addView below does the single attach. If attachToParent is true with a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.advanced_settings_editdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child id is missing, the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AdvancedSettingsEditdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // The labelled block lets each failed lookup break to the shared error path with id still
    // holding the failing resource. The successful path returns from inside the block and never
    // reaches it.
    missingId: {
      id = R.id.content;
      // findChildViewById searches rootView's descendants for the id. The assignment casts the
      // result, so a view of another type under this id throws ClassCastException here.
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

      id = R.id.reindex_files;
      SwitchMaterial reindexFiles = ViewBindings.findChildViewById(rootView, id);
      if (reindexFiles == null) {
        break missingId;
      }

      id = R.id.reindex_files_rename;
      SwitchMaterial reindexFilesRename = ViewBindings.findChildViewById(rootView, id);
      if (reindexFilesRename == null) {
        break missingId;
      }

      id = R.id.scan_subfolders;
      SwitchMaterial scanSubfolders = ViewBindings.findChildViewById(rootView, id);
      if (scanSubfolders == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new AdvancedSettingsEditdateBinding((ScrollView) rootView, content, expandableLayout,
          expander, infoReindexFiles, infoReindexFilesRename, inputDateAsText, reindexFiles,
          reindexFilesRename, scanSubfolders);
    }
    // Reached only through break. For example, if expander is absent, content and expandableLayout
    // have passed, and id holds R.id.expander when getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
