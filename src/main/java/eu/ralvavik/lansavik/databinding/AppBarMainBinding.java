/*
 * Binds the app_bar_main layout, a LinearLayout, to its bottom navigation bar, fragment container,
 * toolbar layout and an included toolbar wrapped in its own ToolbarBinding. Both inflate overloads
 * finish in bind, which resolves the four ids in order. On the first one that is absent, bind
 * throws a NullPointerException carrying its resource name.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.ralvavik.lansavik.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomnavigationbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * A nested binding rather than a view: it is built from the view under R.id.toolbar, and the
   * toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  private AppBarMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomnavigationbar, @NonNull FrameLayout fragmentContainer,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout toolbarLayout) {
    this.rootView = rootView;
    this.bottomnavigationbar = bottomnavigationbar;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, addView attaches the root, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.bottomnavigationbar;
      BottomNavigationView bottomnavigationbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomnavigationbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only presence is checked here, so it is found as a plain View and typed by
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If ToolbarBinding.bind throws, its exception escapes before toolbar_layout is checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new AppBarMainBinding((LinearLayout) rootView, bottomnavigationbar, fragmentContainer,
          binding_toolbar, toolbarLayout);
    }
    // id holds the first id that failed, for example R.id.fragment_container when
    // bottomnavigationbar was found but the container was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
