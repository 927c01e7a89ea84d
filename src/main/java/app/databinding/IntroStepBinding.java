/*
 * Binds the intro wizard step, a FrameLayout holding one extended floating action button. inflate
 * builds the layout without attaching it, optionally adds it to parent, and passes the root to
 * bind. bind returns the binding, or throws naming fab_preview if the button is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

public final class IntroStepBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabPreview;

  private IntroStepBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton fabPreview) {
    this.rootView = rootView;
    this.fabPreview = fabPreview;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wizard_step_intro, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, fab_preview is the only id this block can break with.
    missingId: {
      id = R.id.fab_preview;
      ExtendedFloatingActionButton fabPreview = ViewBindings.findChildViewById(rootView, id);
      if (fabPreview == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new IntroStepBinding((FrameLayout) rootView, fabPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
