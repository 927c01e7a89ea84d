/*
 * Binds a contact section laid out under a ScrollView: two text views and an image, each found by
 * id beneath the given root. bind tries the ids in field-name order and stops at the first absent
 * one, so if both about_tg and profile_image are missing, the exception names only about_tg.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class AboutContactBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutMail;

  @NonNull
  public final TextView aboutTg;

  @NonNull
  public final ImageView profileImage;

  private AboutContactBinding(@NonNull ScrollView rootView, @NonNull TextView aboutMail,
      @NonNull TextView aboutTg, @NonNull ImageView profileImage) {
    this.rootView = rootView;
    this.aboutMail = aboutMail;
    this.aboutTg = aboutTg;
    this.profileImage = profileImage;
  }

  @NonNull
  public static AboutContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out skips the constructor call and lands on the throw, with id set to the lookup
    // that failed.
    missingId: {
      id = R.id.about_mail;
      TextView aboutMail = ViewBindings.findChildViewById(rootView, id);
      if (aboutMail == null) {
        break missingId;
      }

      id = R.id.about_tg;
      TextView aboutTg = ViewBindings.findChildViewById(rootView, id);
      if (aboutTg == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // findChildViewById is generic, so a view with this id that is not an ImageView fails with
      // ClassCastException on assignment rather than returning null.
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The root handed to bind must be a ScrollView, or this cast throws.
      return new AboutContactBinding((ScrollView) rootView, aboutMail, aboutTg, profileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
