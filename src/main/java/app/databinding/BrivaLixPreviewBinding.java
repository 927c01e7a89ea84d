/*
 * Wraps the preview screen's view tree. inflate creates it from the layout and delegates to bind,
 * which resolves the nested batch_preview view through PreviewListBinding plus four direct
 * children. bind returns one holder or throws for the first absent id. Callers reach the buttons,
 * the floating action button and the nested list binding through the public final fields, and the
 * root through getRoot.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

/**
 * Typed references to the views of R.layout.brivalix_preview_fragment. There is no one-argument
 * inflate, so callers always choose the parent and the attach flag.
 */
public final class BrivaLixPreviewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreviewListBinding batchPreview;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final ExtendedFloatingActionButton fabPreview;

  @NonNull
  public final View listDivider;

  private BrivaLixPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewListBinding batchPreview, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonNext,
      @NonNull ExtendedFloatingActionButton fabPreview, @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreview = batchPreview;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.fabPreview = fabPreview;
    this.listDivider = listDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrivaLixPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterwards means bind always receives the
    // layout's own root, not parent. An attach request with a null parent fails at addView.
    View root = inflater.inflate(R.layout.brivalix_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrivaLixPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.batch_preview;
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // The nested binding is built as soon as batch_preview is found, before button_cancel and
      // the rest are checked, so anything PreviewListBinding.bind throws surfaces ahead of a
      // missing later id.
      PreviewListBinding binding_batchPreview = PreviewListBinding.bind(batchPreview);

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

      id = R.id.fab_preview;
      ExtendedFloatingActionButton fabPreview = ViewBindings.findChildViewById(rootView, id);
      if (fabPreview == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast, which runs only once every lookup has
      // returned a view.
      return new BrivaLixPreviewBinding((LinearLayout) rootView, binding_batchPreview,
          buttonCancel, buttonNext, fabPreview, listDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resource name of the id being looked up when the
    // block was left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
