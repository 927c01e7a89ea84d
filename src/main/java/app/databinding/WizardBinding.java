/*
 * Binds the activity_wizard layout to typed fields for its toolbar, progress bar, fragment
 * container, bottom bar and three navigation buttons. The one-argument inflate delegates to the
 * three-argument form, which always ends in bind. bind resolves seven views in a fixed order and
 * throws with the resource name of the first absent one. Any returned binding holds non-null
 * references into one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_wizard: toolbar, step progress, fragment container and a bottom bar
 * with Back / Next / Skip buttons.
 */
public final class WizardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final LinearProgressIndicator stepProgress;

  /**
   * This is the AppCompat Toolbar, not the Material toolbar used by the other bindings, so code
   * expecting MaterialToolbar cannot take it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout wizardBottomBar;

  @NonNull
  public final FrameLayout wizardFragmentContainer;

  private WizardBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnSkip,
      @NonNull LinearProgressIndicator stepProgress, @NonNull Toolbar toolbar,
      @NonNull LinearLayout wizardBottomBar,
      @NonNull FrameLayout wizardFragmentContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.stepProgress = stepProgress;
    this.toolbar = toolbar;
    this.wizardBottomBar = wizardBottomBar;
    this.wizardFragmentContainer = wizardFragmentContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the returned root has no parent-derived layout
    // params and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the explicit addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup searches below the root as a whole, not inside wizardBottomBar, so the buttons
      // are found wherever they sit in the tree.
      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, R.id.btn_skip);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.step_progress;
      LinearProgressIndicator stepProgress = ViewBindings.findChildViewById(rootView, R.id.step_progress);
      if (stepProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // If wizard_bottom_bar is absent, the three buttons and the progress bar have already been
      // found, but the method still throws and returns no binding.
      id = R.id.wizard_bottom_bar;
      LinearLayout wizardBottomBar = ViewBindings.findChildViewById(rootView, R.id.wizard_bottom_bar);
      if (wizardBottomBar == null) {
        break missingId;
      }

      id = R.id.wizard_fragment_container;
      FrameLayout wizardFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.wizard_fragment_container);
      if (wizardFragmentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; the argument order must match
      // the constructor because the three buttons share one type.
      return new WizardBinding((LinearLayout) rootView, btnBack, btnNext, btnSkip, stepProgress,
          toolbar, wizardBottomBar, wizardFragmentContainer);
    }
    // The message names the first missing view in lookup order, for example one ending in
    // step_progress when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
