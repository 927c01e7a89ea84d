/*
 * Binds the help section of the how-does-it-work screen: a LinearLayout root with two required
 * LinearLayout children, looked up by R.id.mail and then R.id.tg. HowdoesitworkBinding calls bind
 * on the section root it finds, so a missing child here makes that parent's bind fail with this
 * section's id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the "how does it work" help layout.
 */
public final class HowdoesitworkHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mail;

  @NonNull
  public final LinearLayout tg;

  private HowdoesitworkHelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mail,
      @NonNull LinearLayout tg) {
    this.rootView = rootView;
    this.mail = mail;
    this.tg = tg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowdoesitworkHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowdoesitworkHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params. Attachment happens through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.howdoesitwork_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowdoesitworkHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // With mail present and tg absent, id ends as R.id.tg, so the exception message names that id.
    missingId: {
      id = R.id.mail;
      LinearLayout mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.tg;
      LinearLayout tg = ViewBindings.findChildViewById(rootView, id);
      if (tg == null) {
        break missingId;
      }

      // The cast requires the section root to be a LinearLayout, else ClassCastException.
      return new HowdoesitworkHelpBinding((LinearLayout) rootView, mail, tg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
