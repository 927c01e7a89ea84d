/*
 * Wraps an inflated brivalix_preview_fragment layout and exposes typed references to four of its
 * children, so callers do no lookups of their own. Both inflate overloads end in bind. bind finds
 * each child by ID, wraps the batch_preview child in a BatchPreviewBinding, and throws an
 * exception naming the first ID it cannot find. Once bind returns, every reference is final and
 * non-null.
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

/**
 * Binding for brivalix_preview_fragment: a nested batch_preview binding, the cancel and next
 * buttons, and a divider view.
 */
public final class BrivalixPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatchPreviewBinding batchPreview;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final View listDivider;

  private BrivalixPreviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BatchPreviewBinding batchPreview, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonNext, @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreview = batchPreview;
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
  public static BrivalixPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrivalixPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params for the root.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.brivalix_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrivalixPreviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id on the failed one.
    // For example, with button_cancel missing the throw names button_cancel, and button_next is
    // never looked up.
    missingId: {
      id = R.id.batch_preview;
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested binding is never built from an absent
      // view.
      BatchPreviewBinding binding_batchPreview = BatchPreviewBinding.bind(batchPreview);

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
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException instead of the missing-ID message.
      return new BrivalixPreviewFragmentBinding((LinearLayout) rootView, binding_batchPreview,
          buttonCancel, buttonNext, listDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
