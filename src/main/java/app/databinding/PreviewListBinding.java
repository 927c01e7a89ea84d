/*
 * Wraps the views of the preview list layout: an expandable list, a fastscroller_container_elv
 * frame, a divider, a no_files text, a sort button and a preview_list_layout RelativeLayout. It
 * has no inflate method and no getRoot, so it is built only from an existing view, such as the
 * batch_preview view handed over by ArchivePreviewBinding.bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class PreviewListBinding {
  /**
   * Root of the bound tree, set by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fastscrollerContainer;

  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView noFiles;

  @NonNull
  public final ExpandableListView previewList;

  @NonNull
  public final RelativeLayout previewListLayout;

  @NonNull
  public final ImageButton sort;

  private PreviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fastscrollerContainer, @NonNull View listDivider,
      @NonNull TextView noFiles, @NonNull ExpandableListView previewList,
      @NonNull RelativeLayout previewListLayout, @NonNull ImageButton sort) {
    this.rootView = rootView;
    this.fastscrollerContainer = fastscrollerContainer;
    this.listDivider = listDivider;
    this.noFiles = noFiles;
    this.previewList = previewList;
    this.previewListLayout = previewListLayout;
    this.sort = sort;
  }

  @NonNull
  public static PreviewListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fastscroller_container_elv;
      FrameLayout fastscrollerContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastscrollerContainer == null) {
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

      id = R.id.preview_list;
      // Typed as ExpandableListView, so preview_list must be one or the assignment throws
      // ClassCastException.
      ExpandableListView previewList = ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.preview_list_layout;
      // preview_list_layout is a view distinct from the root, since lookups only search the
      // children of rootView.
      RelativeLayout previewListLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewListLayout == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageButton sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. This fixes the view type that
      // any including layout must supply for it.
      return new PreviewListBinding((RelativeLayout) rootView, fastscrollerContainer, listDivider,
          noFiles, previewList, previewListLayout, sort);
    }
    // When called from ArchivePreviewBinding.bind, this exception propagates out of that call, so
    // the message names an id from this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
