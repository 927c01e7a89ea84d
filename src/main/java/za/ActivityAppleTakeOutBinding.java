/*
 * View binding for the takeout import's activity layout. inflate builds the view tree, checks that
 * the one required child exists, and passes both to the private constructor. getRoot then returns
 * the tree, and the toolbar is read straight from its field.
 */
package za;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

/**
 * Typed references for activity_apple_take_out, rooted in a CoordinatorLayout: the toolbar above
 * the import's navigation host.
 */
public final class ActivityAppleTakeOutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityAppleTakeOutBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppleTakeOutBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so nothing is attached here. The cast below assumes
    // that the layout's root is a CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_apple_take_out, null, false);
    MaterialToolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
    if (toolbar == null) {
      // A missing toolbar fails here, with the resource name in the message, instead of surfacing
      // later as a null field.
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(R.id.toolbar)));
    }
    return new ActivityAppleTakeOutBinding((CoordinatorLayout) root, toolbar);
  }
}
