/*
 * Binds the nav_header_main layout, a LinearLayout root with two text views, to typed fields.
 * inflate creates the view and delegates to bind. bind finds app_version and version among the
 * root's children and, if either is missing, throws naming the first absent id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LinearLayout navHeaderContainer;

  @NonNull
  public final TextView version;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull LinearLayout navHeaderContainer, @NonNull TextView version) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.navHeaderContainer = navHeaderContainer;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned root as the inflated
    // header. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      // The container field is the root view itself, cast rather than looked up. It can never be
      // the missing id and always refers to the same object as getRoot.
      LinearLayout navHeaderContainer = (LinearLayout) rootView;

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((LinearLayout) rootView, appVersion, navHeaderContainer,
          version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name has the form package:id/version, so the message names the missing layout
    // id exactly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
