/*
 * Turns the activity_about_me layout, or an already inflated copy of it, into an object holding
 * its app bar, its toolbar and an included contact section bound through AboutContactBinding. Both
 * inflate overloads funnel into bind. bind checks each required child in a fixed order and throws
 * on the first miss, so the public fields of any returned binding point at live views from that
 * one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class AboutMeBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AboutContactBinding content;

  @NonNull
  public final MaterialToolbar toolbar;

  private AboutMeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AboutContactBinding content, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.content = content;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent; the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; attaching happens below through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_about_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, ahead of the toolbar check, so a
      // failure inside AboutContactBinding.bind is thrown before toolbar is looked up.
      AboutContactBinding binding_content = AboutContactBinding.bind(content);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given view is not a CoordinatorLayout.
      return new AboutMeBinding((CoordinatorLayout) rootView, appBar, binding_content, toolbar);
    }
    // id still holds the constant set just before the failed lookup, so the resolved resource name
    // points at the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
