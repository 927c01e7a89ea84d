/*
 * Holds the root and the single enter_format text field of the enter_format layout. inflate leads
 * to bind, which looks the field up and throws an exception naming the ID if it is absent.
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

public final class EnterFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText enterFormat;

  private EnterFormatBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText enterFormat) {
    this.rootView = rootView;
    this.enterFormat = enterFormat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the bare root. When attachToParent is true the root
    // is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.enter_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterFormatBinding bind(@NonNull View rootView) {
    int id;
    // On break, id still holds R.id.enter_format, the only ID checked, and getResourceName turns
    // it into a readable name for the exception message.
    missingId: {
      id = R.id.enter_format;
      TextInputEditText enterFormat = ViewBindings.findChildViewById(rootView, id);
      if (enterFormat == null) {
        break missingId;
      }

      return new EnterFormatBinding((LinearLayout) rootView, enterFormat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
