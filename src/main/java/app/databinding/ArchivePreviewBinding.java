/*
 * Holds typed references to the views of the archive preview layout, with the included list
 * wrapped in its own PreviewListBinding. inflate builds the tree, optionally adds it to a parent,
 * then passes it to bind. bind looks up each required view in a fixed order and either returns a
 * filled binding or throws, naming the first absent id.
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

public final class ArchivePreviewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreviewListBinding batchPreview;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrevious;

  @NonNull
  public final View listDivider;

  private ArchivePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull PreviewListBinding batchPreview, @NonNull MaterialButton buttonNext,
      @NonNull MaterialButton buttonPrevious, @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreview = batchPreview;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.listDivider = listDivider;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the root take layout params from parent without being added to it. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.archive_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchivePreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.batch_preview;
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // Binding the nested layout here means a view missing inside it is reported before
      // button_next is checked.
      PreviewListBinding binding_batchPreview = PreviewListBinding.bind(batchPreview);

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_previous;
      MaterialButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ArchivePreviewBinding((LinearLayout) rootView, binding_batchPreview, buttonNext,
          buttonPrevious, listDivider);
    }
    // Example: if batch_preview is present but button_next is absent, id still holds
    // R.id.button_next, so the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
