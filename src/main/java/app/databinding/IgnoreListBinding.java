/*
 * Binds a tabbed screen: a CoordinatorLayout root with an app bar, a toolbar, a TabLayout and a
 * ViewPager2. inflate creates the layout and passes its root to bind, which resolves the four
 * views by id in name order. bind builds the binding only when all four are present. getRoot then
 * gives the CoordinatorLayout back to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import eu.ralvavik.lansavik.R;

public final class IgnoreListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * This class stores tabLayout and viewPager side by side but does nothing to connect them.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private IgnoreListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IgnoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IgnoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params, so bind receives the layout's own
    // CoordinatorLayout rather than parent.
    View root = inflater.inflate(R.layout.activity_ignore_list, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IgnoreListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // If a view with id view_pager exists but is not a ViewPager2, the generic lookup fails with
      // ClassCastException instead of the missing-view error.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new IgnoreListBinding((CoordinatorLayout) rootView, appBar, tabLayout, toolbar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
