/*
 * Binds a fragment layout whose LinearLayout root holds a nested reorder list, a divider and
 * cancel and next buttons. inflate builds the tree and hands its root to bind. bind resolves each
 * id in turn and wraps the list view in its own PreviewListBinding2 before checking the remaining
 * views. A missing view makes bind throw with that view's resource name; otherwise every field is
 * set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

/**
 * Binding for belrizo_preview_fragment. batchPreviewReorder is itself a PreviewListBinding2,
 * built from the view with id batch_preview_reorder, not the raw view.
 */
public final class BelriZoPreviewFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreviewListBinding2 batchPreviewReorder;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final View listDivider;

  /**
   * The nested list arrives as an already built PreviewListBinding2, so this constructor never
   * touches the raw view with id batch_preview_reorder.
   */
  private BelriZoPreviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewListBinding2 batchPreviewReorder, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonNext, @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreviewReorder = batchPreviewReorder;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.listDivider = listDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BelriZoPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the LinearLayout root that bind casts.
    // When attachToParent is true, the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.belrizo_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BelriZoPreviewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.batch_preview_reorder;
      View batchPreviewReorder = ViewBindings.findChildViewById(rootView, id);
      if (batchPreviewReorder == null) {
        break missingId;
      }
      // The nested bind runs before button_cancel, button_next and list_divider are checked.
      // Anything it throws propagates from here, not through this method's missing-id message.
      PreviewListBinding2 binding_batchPreviewReorder = PreviewListBinding2.bind(batchPreviewReorder);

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

      id = R.id.list_divider;
      // list_divider is held as a plain View, so a view of any type with that id satisfies the
      // lookup.
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after all four
      // lookups have passed.
      return new BelriZoPreviewFragmentBinding((LinearLayout) rootView, binding_batchPreviewReorder,
          buttonCancel, buttonNext, listDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
