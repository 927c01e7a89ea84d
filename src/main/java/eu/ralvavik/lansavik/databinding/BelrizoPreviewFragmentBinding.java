/*
 * Gives typed access to the belrizo_preview_fragment layout, including a nested
 * BatchPreviewReorderBinding for its included batch_preview_reorder subtree. bind first finds the
 * included subtree and binds it through BatchPreviewReorderBinding.bind, then looks up the two
 * buttons and the divider. Any missing view, at either level, ends binding with a
 * NullPointerException naming its id, so a returned binding holds every view of both layouts.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class BelrizoPreviewFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot, obtained by casting the bound view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child binding for the included layout. Its views are reached through it, for example
   * batchPreviewReorder.previewList.
   */
  @NonNull
  public final BatchPreviewReorderBinding batchPreviewReorder;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final View listDivider;

  private BelrizoPreviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BatchPreviewReorderBinding batchPreviewReorder,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonNext,
      @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreviewReorder = batchPreviewReorder;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.listDivider = listDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelrizoPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BelrizoPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back for bind. An attach that was
    // asked for is done afterwards.
    View root = inflater.inflate(R.layout.belrizo_preview_fragment, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BelrizoPreviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.batch_preview_reorder;
      // The included layout is found as a plain View, because its root is bound separately on the
      // next line.
      View batchPreviewReorder = ViewBindings.findChildViewById(rootView, id);
      if (batchPreviewReorder == null) {
        break missingId;
      }
      // The nested bind must find all eight views of the included layout inside this subtree. If
      // one is missing, that call throws with the inner id, for example no_files, and the outer
      // lookups below never run.
      BatchPreviewReorderBinding binding_batchPreviewReorder = BatchPreviewReorderBinding.bind(batchPreviewReorder);

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // This id is looked up under the fragment root, separately from the list_divider field of
      // the nested binding.
      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      return new BelrizoPreviewFragmentBinding((LinearLayout) rootView,
          binding_batchPreviewReorder, buttonCancel, buttonNext, listDivider);
    }
    // Names the last id attempted at this level, such as button_next when the buttons are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
