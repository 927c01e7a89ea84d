/*
 * Binds the batch_preview layout, a RelativeLayout, to the views of a preview list screen. These
 * are the list and its enclosing layout, a divider, a no-files label, an only-differences switch
 * and a sort button. Both inflate overloads funnel into bind, which resolves the six ids in order.
 * On the first one that is missing, bind throws a NullPointerException with its resource name.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import eu.ralvavik.lansavik.R;

public final class BatchPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView noFiles;

  @NonNull
  public final SwitchMaterial onlyDifferences;

  @NonNull
  public final ListView previewList;

  @NonNull
  public final LinearLayout previewListLayout;

  @NonNull
  public final ImageButton sort;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private BatchPreviewBinding(@NonNull RelativeLayout rootView, @NonNull View listDivider,
      @NonNull TextView noFiles, @NonNull SwitchMaterial onlyDifferences,
      @NonNull ListView previewList, @NonNull LinearLayout previewListLayout,
      @NonNull ImageButton sort) {
    this.rootView = rootView;
    this.listDivider = listDivider;
    this.noFiles = noFiles;
    this.onlyDifferences = onlyDifferences;
    this.previewList = previewList;
    this.previewListLayout = previewListLayout;
    this.sort = sort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams; the attach happens in addView and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.batch_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.list_divider;
      // Found as plain View, so unlike the typed lookups below, this step can fail only by absence
      // and never by class.
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.no_files;
      // The assignment casts to TextView, so another view class under no_files throws
      // ClassCastException rather than reaching the missing-view path.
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
      // Each lookup searches only within rootView, so a view with this id elsewhere in the window
      // does not count.
      ListView previewList = ViewBindings.findChildViewById(rootView, id);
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

      // Requires the root to be a RelativeLayout; another root type throws ClassCastException
      // after all lookups have passed.
      return new BatchPreviewBinding((RelativeLayout) rootView, listDivider, noFiles,
          onlyDifferences, previewList, previewListLayout, sort);
    }
    // For example, if sort is missing, the five earlier lookups have passed and id holds R.id.sort
    // when it is turned into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
