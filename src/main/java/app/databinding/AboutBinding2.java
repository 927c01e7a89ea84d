/*
 * Binds the three views of an about layout whose root is a LinearLayout. It looks each view up by
 * id under a given root and fails fast with the resource name of the first id it cannot find. bind
 * is the only way to build an instance, because the constructor is private.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class AboutBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final FrameLayout fragmentContainerAbout;

  @NonNull
  public final MaterialButton privacyPolicy;

  private AboutBinding2(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull FrameLayout fragmentContainerAbout, @NonNull MaterialButton privacyPolicy) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.fragmentContainerAbout = fragmentContainerAbout;
    this.privacyPolicy = privacyPolicy;
  }

  @NonNull
  public static AboutBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets every failed lookup leave through one break to the shared throw
    // below, with id still holding the id just tried. Success returns from inside the block, so
    // the throw is reached only on failure.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.fragment_container_about;
      FrameLayout fragmentContainerAbout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerAbout == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      MaterialButton privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout. Any other root type raises
      // ClassCastException here, after all three lookups have succeeded.
      return new AboutBinding2((LinearLayout) rootView, appVersion, fragmentContainerAbout,
          privacyPolicy);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // privacy_policy button is reported under its id/privacy_policy entry rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
