/*
 * Gives typed access to the enter_date layout, whose single bound child is the datetime text
 * field. inflate builds the tree and passes its root to bind. bind returns a binding only when
 * that field is found under the root, and otherwise throws a NullPointerException naming the
 * datetime id.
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

import com.google.android.material.textfield.TextInputEditText;

import eu.ralvavik.lansavik.R;

public final class EnterDateBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText datetime;

  private EnterDateBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText datetime) {
    this.rootView = rootView;
    this.datetime = datetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterDateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the enter_date root itself because attachToRoot is false. An attach that was asked
    // for follows.
    View root = inflater.inflate(R.layout.enter_date, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterDateBinding bind(@NonNull View rootView) {
    // With a single lookup, the id reported on failure is always R.id.datetime.
    int id;
    missingId: {
      id = R.id.datetime;
      TextInputEditText datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new EnterDateBinding((LinearLayout) rootView, datetime);
    }
    // The message carries the package:id/datetime name of the missing field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
