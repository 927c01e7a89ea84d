/*
 * Wraps the views of the R.layout.activity_fix_modified layout in a typed holder. inflate builds
 * the view tree and hands its root to bind. bind looks up the app bar and then the toolbar by id,
 * and either returns the holder or throws when one is absent. getRoot returns the
 * CoordinatorLayout that those lookups ran under.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class BrivaLixBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final MaterialToolbar toolbar;

  private BrivaLixBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static BrivaLixBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // never attached anywhere.
    return inflate(inflater, null, false);
  }

  public static BrivaLixBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view; attaching is done on the next line, so bind always receives the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_fix_modified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BrivaLixBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      // id keeps the last attempted id, so this break leads to an exception naming exactly this
      // view.
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new BrivaLixBinding((CoordinatorLayout) rootView, appBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
