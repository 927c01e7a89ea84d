/*
 * Binds the main screen, whose root is a drawer layout that also serves as the drawerLayout field.
 * It finds a nested app bar section, a navigation view and two linear-layout containers by ID. The
 * nested section is wrapped in its own MainBottomNavBinding, so this binding holds a second
 * binding rather than a plain view. Both inflate overloads end in bind, which either returns an
 * object with every field set or throws naming the missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import eu.ralvavik.lansavik.R;

public final class ActivityMainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MainBottomNavBinding appBarMain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final LinearLayout tgContainer;

  @NonNull
  public final LinearLayout webContainer;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull MainBottomNavBinding appBarMain,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @NonNull LinearLayout tgContainer, @NonNull LinearLayout webContainer) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.tgContainer = tgContainer;
    this.webContainer = webContainer;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout parameters.
    // addView then attaches it only on request, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // The nested view is bound as soon as it is found, before nav_view and the containers are
      // checked, so the nested binding's own lookups run first.
      MainBottomNavBinding binding_appBarMain = MainBottomNavBinding.bind(appBarMain);

      // The drawer is the root itself, not a child, so drawerLayout and getRoot() return the same
      // object and no lookup or missing-ID check is needed for it.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tg;
      LinearLayout tgContainer = ViewBindings.findChildViewById(rootView, id);
      if (tgContainer == null) {
        break missingId;
      }

      id = R.id.web;
      LinearLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          navView, tgContainer, webContainer);
    }
    // id still holds the last ID assigned before the break. For example, if app_bar_main is found
    // but nav_view is absent, the message ends with the resource name for nav_view, in the full
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
