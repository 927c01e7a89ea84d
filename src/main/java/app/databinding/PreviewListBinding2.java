/*
 * Holds typed references to nine child views found under an existing RelativeLayout root. Only
 * bind is provided, so the caller inflates the layout itself and passes its root. bind resolves
 * each id in a fixed order, returns the holder when all are present, and otherwise throws a
 * NullPointerException naming the first missing id. The public fields are final and set once by
 * the private constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

public final class PreviewListBinding2 {
  /**
   * Set from bind's cast; a root that is not a RelativeLayout fails with ClassCastException only
   * after all nine children are found.
   */
  private final RelativeLayout rootView;

  public final ExtendedFloatingActionButton applyReorder;

  public final FrameLayout fastScrollerContainer;

  /**
   * Declared as plain View, so any view class carrying the id R.id.list_divider is accepted.
   */
  public final View listDivider;

  public final TextView noFiles;

  public final SwitchMaterial onlyDifferences;

  /**
   * A DragListView from the draglistview library; this binding stores it but configures nothing on
   * it.
   */
  public final DragListView previewList;

  public final LinearLayout previewListLayout;

  public final ImageButton sort;

  public final SwitchMaterial timeOnly;

  /**
   * Parameter order matches the lookup order in bind; the two SwitchMaterial parameters,
   * onlyDifferences and timeOnly, could be swapped without a compile error.
   */
  private PreviewListBinding2(RelativeLayout rootView,
      ExtendedFloatingActionButton applyReorder,
      FrameLayout fastScrollerContainer, View listDivider,
      TextView noFiles, SwitchMaterial onlyDifferences,
      DragListView previewList, LinearLayout previewListLayout,
      ImageButton sort, SwitchMaterial timeOnly) {
    this.rootView = rootView;
    this.applyReorder = applyReorder;
    this.fastScrollerContainer = fastScrollerContainer;
    this.listDivider = listDivider;
    this.noFiles = noFiles;
    this.onlyDifferences = onlyDifferences;
    this.previewList = previewList;
    this.previewListLayout = previewListLayout;
    this.sort = sort;
    this.timeOnly = timeOnly;
  }

  public static PreviewListBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.apply_reorder;
      ExtendedFloatingActionButton applyReorder = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (applyReorder == null) {
        break missingId;
      }

      // fastScrollerContainer is resolved from R.id.fastscroller_container_reorder, an id whose
      // name differs from the field; changing the layout id means changing this line.
      id = R.id.fastscroller_container_reorder;
      FrameLayout fastScrollerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerContainer == null) {
        break missingId;
      }

      id = R.id.list_divider;
      // No cast here, matching the View field type; the null check still requires the id to exist
      // under rootView.
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.no_files;
      TextView noFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noFiles == null) {
        break missingId;
      }

      id = R.id.only_differences;
      SwitchMaterial onlyDifferences = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (onlyDifferences == null) {
        break missingId;
      }

      id = R.id.preview_list;
      DragListView previewList = (DragListView) ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      id = R.id.preview_list_layout;
      LinearLayout previewListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewListLayout == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageButton sort = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.time_only;
      SwitchMaterial timeOnly = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (timeOnly == null) {
        break missingId;
      }

      return new PreviewListBinding2((RelativeLayout) rootView, applyReorder,
          fastScrollerContainer, listDivider, noFiles, onlyDifferences, previewList,
          previewListLayout, sort, timeOnly);
    }
    // id still holds the failed lookup. For example, a layout missing R.id.sort reports that name
    // after the first seven lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
