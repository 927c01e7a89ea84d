/*
 * Binds parsefilename_preview_fragment: a LinearLayout root with previous and next buttons, a
 * divider, and an included batch preview section exposed as a nested BatchPreviewBinding. inflate
 * creates the layout and hands it to bind. bind resolves batch_preview first, then the two buttons
 * and the divider, and returns the binding only if all four are found. Otherwise it throws with
 * the first missing id's resource name.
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

public final class ParsefilenamePreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatchPreviewBinding batchPreview;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final MaterialButton buttonPrevious;

  @NonNull
  public final View listDivider;

  private ParsefilenamePreviewFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull BatchPreviewBinding batchPreview, @NonNull MaterialButton buttonNext,
      @NonNull MaterialButton buttonPrevious, @NonNull View listDivider) {
    this.rootView = rootView;
    this.batchPreview = batchPreview;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.listDivider = listDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParsefilenamePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParsefilenamePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below so the result is
    // the inflated root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.parsefilename_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParsefilenamePreviewFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If button_previous and list_divider are both missing, the exception names button_previous,
    // the earlier check.
    missingId: {
      id = R.id.batch_preview;
      View batchPreview = ViewBindings.findChildViewById(rootView, id);
      if (batchPreview == null) {
        break missingId;
      }
      // Wrapping happens immediately, so anything BatchPreviewBinding.bind throws is raised before
      // either button is checked.
      BatchPreviewBinding batchPreviewBinding = BatchPreviewBinding.bind(batchPreview);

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

      return new ParsefilenamePreviewFragmentBinding((LinearLayout) rootView,
          batchPreviewBinding, buttonNext, buttonPrevious, listDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
