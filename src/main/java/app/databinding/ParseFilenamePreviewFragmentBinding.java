/*
 * Wraps the inflated parsefilename_preview_fragment layout and holds its five required children.
 * These are a preview list section wrapped in PreviewListBinding, next and previous buttons, an
 * extended floating action button and a divider. inflate creates the tree and calls bind, which
 * finds each child by id and builds the instance only when all are present.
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

public final class ParseFilenamePreviewFragmentBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds the nested binding built from the view with id batch_preview, not that view itself.
   */
  @NonNull
  public final PreviewListBinding batchPreview;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final ExtendedFloatingActionButton fabPreview;

  @NonNull
  public final View listDivider;

  private ParseFilenamePreviewFragmentBinding(@NonNull LinearLayout root,
      @NonNull PreviewListBinding batchPreview, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton previousButton,
      @NonNull ExtendedFloatingActionButton fabPreview, @NonNull View listDivider) {
    this.root = root;
    this.batchPreview = batchPreview;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.fabPreview = fabPreview;
    this.listDivider = listDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Only this three-argument inflate exists, so callers must state the parent and whether to
   * attach.
   */
  @NonNull
  public static ParseFilenamePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.parsefilename_preview_fragment, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParseFilenamePreviewFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.batch_preview;
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found and before the button lookups.
      PreviewListBinding _binding_batchPreview = PreviewListBinding.bind(batchPreview);

      id = R.id.button_next;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.button_previous;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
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

      // Passes the nested binding rather than the raw view; the LinearLayout cast runs only after
      // every lookup succeeded and throws ClassCastException for another root type.
      return new ParseFilenamePreviewFragmentBinding((LinearLayout) rootView, _binding_batchPreview,
          nextButton, previousButton, fabPreview, listDivider);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
