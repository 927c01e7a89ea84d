/*
 * Collects the views of the main screen with bottom navigation: the navigation bar, its container
 * and label, a wizard button with its layout and badge, two dividers, the fragment container, and
 * an included toolbar wrapped in ToolbarTitleBinding. Only bind is offered, so the caller must
 * already have inflated a tree whose root is a LinearLayout. bind checks ten ids in a fixed order
 * and throws, naming the first one absent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.ralvavik.lansavik.R;

public final class MainBottomNavBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final LinearLayout bottomNavigationContainer;

  @NonNull
  public final TextView bottomNavigationLabel;

  @NonNull
  public final ImageButton btnWizard;

  @NonNull
  public final LinearLayout btnWizardLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerWizard;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holds the wrapper built by ToolbarTitleBinding.bind, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarTitleBinding toolbar;

  @NonNull
  public final TextView wizardNewBadge;

  private MainBottomNavBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigationBar,
      @NonNull LinearLayout bottomNavigationContainer, @NonNull TextView bottomNavigationLabel,
      @NonNull ImageButton btnWizard, @NonNull LinearLayout btnWizardLayout, @NonNull View divider,
      @NonNull View dividerWizard, @NonNull FrameLayout fragmentContainer,
      @NonNull ToolbarTitleBinding toolbar, @NonNull TextView wizardNewBadge) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.bottomNavigationContainer = bottomNavigationContainer;
    this.bottomNavigationLabel = bottomNavigationLabel;
    this.btnWizard = btnWizard;
    this.btnWizardLayout = btnWizardLayout;
    this.divider = divider;
    this.dividerWizard = dividerWizard;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.wizardNewBadge = wizardNewBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The order of lookups below decides which id is reported when several are absent. For example,
   * in a tree lacking both divider and wizard_new_badge, the message names divider.
   */
  @NonNull
  public static MainBottomNavBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomnavigationbar;
      // findChildViewById searches only the children of rootView and their subtrees, taking the
      // first child that holds the id. An id carried only by rootView itself is not found, and a
      // rootView that is not a ViewGroup finds nothing.
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.bottomnavigationbar_container;
      LinearLayout bottomNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationContainer == null) {
        break missingId;
      }

      id = R.id.bottomnavigationbar_label;
      TextView bottomNavigationLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationLabel == null) {
        break missingId;
      }

      id = R.id.btn_wizard;
      ImageButton btnWizard = ViewBindings.findChildViewById(rootView, id);
      if (btnWizard == null) {
        break missingId;
      }

      id = R.id.btn_wizard_layout;
      LinearLayout btnWizardLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnWizardLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_wizard;
      View dividerWizard = ViewBindings.findChildViewById(rootView, id);
      if (dividerWizard == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its wrapper is kept. A missing toolbar id breaks
      // out before the wrapper is built.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before wizard_new_badge is checked, so anything this call throws surfaces ahead of a
      // missing badge.
      ToolbarTitleBinding binding_toolbar = ToolbarTitleBinding.bind(toolbar);

      id = R.id.wizard_new_badge;
      TextView wizardNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (wizardNewBadge == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. bind does not check this beforehand, so
      // another root type throws ClassCastException here.
      return new MainBottomNavBinding((LinearLayout) rootView, bottomNavigationBar,
          bottomNavigationContainer, bottomNavigationLabel, btnWizard, btnWizardLayout, divider,
          dividerWizard, fragmentContainer, binding_toolbar, wizardNewBadge);
    }
    // getResourceName converts the numeric id left in id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
