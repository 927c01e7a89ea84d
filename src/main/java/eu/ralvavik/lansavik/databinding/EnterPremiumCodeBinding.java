/*
 * Binds the enter_premium_code layout. The inflate overloads produce the root, and bind resolves
 * the activation EditText and the code TextInputEditText inside it, failing at once when either is
 * absent. The finished binding holds the root and both fields.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import eu.ralvavik.lansavik.R;

public final class EnterPremiumCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText activation;

  @NonNull
  public final TextInputEditText code;

  private EnterPremiumCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText activation,
      @NonNull TextInputEditText code) {
    this.rootView = rootView;
    this.activation = activation;
    this.code = code;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterPremiumCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterPremiumCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enter_premium_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterPremiumCodeBinding bind(@NonNull View rootView) {
    int id;
    // activation is looked up before code, so if both are absent the exception names activation.
    // id is reassigned just before each search so that the reported ID is always the one that
    // failed.
    missingId: {
      id = R.id.activation;
      EditText activation = ViewBindings.findChildViewById(rootView, id);
      if (activation == null) {
        break missingId;
      }

      id = R.id.code;
      // The found view is cast to TextInputEditText on assignment, so a view with this ID but
      // another type fails with ClassCastException rather than the missing-ID message.
      TextInputEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      return new EnterPremiumCodeBinding((LinearLayout) rootView, activation, code);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
