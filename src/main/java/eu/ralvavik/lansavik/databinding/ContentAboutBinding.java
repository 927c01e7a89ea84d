/*
 * Gives typed access to the content_about layout: a version text, a fragment container, a mail row
 * and a policy text. inflate builds the tree and hands the root to bind. bind finds the four
 * required children in order and returns a binding only if all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class ContentAboutBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final FrameLayout fragmentContainerAbout;

  @NonNull
  public final LinearLayout mail;

  @NonNull
  public final TextView policy;

  private ContentAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView appVersion,
      @NonNull FrameLayout fragmentContainerAbout, @NonNull LinearLayout mail,
      @NonNull TextView policy) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.fragmentContainerAbout = fragmentContainerAbout;
    this.mail = mail;
    this.policy = policy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.content_about, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAboutBinding bind(@NonNull View rootView) {
    // Records the id currently being looked up, so that the exception after a break names the
    // missing view.
    int id;
    // Checks run in field order. If mail and policy are both missing, only mail is reported,
    // because the block is left at the first null.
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

      id = R.id.mail;
      LinearLayout mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      // All four views were found, so the binding is complete.
      return new ContentAboutBinding((LinearLayout) rootView, appVersion, fragmentContainerAbout,
          mail, policy);
    }
    // Builds the package:id/name form of the last attempted id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
