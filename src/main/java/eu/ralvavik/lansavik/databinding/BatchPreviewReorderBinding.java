/*
 * Gives typed access to the views of the batch_preview_reorder layout, so callers do not repeat id
 * lookups. A binding comes either from inflate, which inflates the layout and passes the new root
 * to bind, or from calling bind directly on an already inflated view. bind looks up each of the
 * eight required children in a fixed order. It returns a binding holding all of them, or throws an
 * exception naming the first id it could not find. The fields are final, so a binding keeps the
 * views that were found when bind ran.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

public final class BatchPreviewReorderBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. bind casts the given view to RelativeLayout,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton applyReorder;

  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView noFiles;

  @NonNull
  public final SwitchMaterial onlyDifferences;

  @NonNull
  public final DragListView previewList;

  @NonNull
  public final LinearLayout previewListLayout;

  @NonNull
  public final ImageButton sort;

  @NonNull
  public final SwitchMaterial timeOnly;

  private BatchPreviewReorderBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtendedFloatingActionButton applyReorder, @NonNull View listDivider,
      @NonNull TextView noFiles, @NonNull SwitchMaterial onlyDifferences,
      @NonNull DragListView previewList, @NonNull LinearLayout previewListLayout,
      @NonNull ImageButton sort, @NonNull SwitchMaterial timeOnly) {
    this.rootView = rootView;
    this.applyReorder = applyReorder;
    this.listDivider = listDivider;
    this.noFiles = noFiles;
    this.onlyDifferences = onlyDifferences;
    this.previewList = previewList;
    this.previewListLayout = previewListLayout;
    this.sort = sort;
    this.timeOnly = timeOnly;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchPreviewReorderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout parameters from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchPreviewReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters while
    // leaving attachment to the step below. Inflate then returns the layout's own root rather than
    // the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.batch_preview_reorder, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchPreviewReorderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the code leaves the labelled
    // block with id still set, so the exception names exactly that view. For example, if
    // apply_reorder is found but list_divider is not, id is R.id.list_divider when the block ends.
    int id;
    missingId: {
      id = R.id.apply_reorder;
      ExtendedFloatingActionButton applyReorder = ViewBindings.findChildViewById(rootView, id);
      if (applyReorder == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.no_files;
      TextView noFiles = ViewBindings.findChildViewById(rootView, id);
      if (noFiles == null) {
        break missingId;
      }

      id = R.id.only_differences;
      SwitchMaterial onlyDifferences = ViewBindings.findChildViewById(rootView, id);
      if (onlyDifferences == null) {
        break missingId;
      }

      id = R.id.preview_list;
      DragListView previewList = ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.preview_list_layout;
      LinearLayout previewListLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewListLayout == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageButton sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.time_only;
      SwitchMaterial timeOnly = ViewBindings.findChildViewById(rootView, id);
      if (timeOnly == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new BatchPreviewReorderBinding((RelativeLayout) rootView, applyReorder, listDivider,
          noFiles, onlyDifferences, previewList, previewListLayout, sort, timeOnly);
    }
    // getResourceName turns the numeric id into its package:id/name form. If the sort button was
    // missing, the message ends in id/sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
