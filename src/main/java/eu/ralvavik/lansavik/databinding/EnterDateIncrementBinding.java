/*
 * Gives typed access to the enter_date_increment layout: a datetime field, a set-date button, and
 * an included layout bound as TimeToleranceBinding. inflate builds the view tree and hands it to
 * bind. bind looks up the views in the order datetime, increment_time_layout, set_date, and binds
 * the included subtree through TimeToleranceBinding.bind before it looks for the button. The first
 * view that cannot be found stops binding with a NullPointerException naming its id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import eu.ralvavik.lansavik.R;

public final class EnterDateIncrementBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText datetime;

  /**
   * Child binding created from the included increment_time_layout view. Its views are reached
   * through this field.
   */
  @NonNull
  public final TimeToleranceBinding incrementTimeLayout;

  @NonNull
  public final ImageButton setDate;

  private EnterDateIncrementBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText datetime, @NonNull TimeToleranceBinding incrementTimeLayout,
      @NonNull ImageButton setDate) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.incrementTimeLayout = incrementTimeLayout;
    this.setDate = setDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterDateIncrementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterDateIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the enter_date_increment root rather than the parent. Attachment
    // happens next if requested.
    View root = inflater.inflate(R.layout.enter_date_increment, parent, false);
    // A true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterDateIncrementBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that the error after a break names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.datetime;
      TextInputEditText datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.increment_time_layout;
      // Found as a plain View, because the included layout's root is bound separately on the
      // following line.
      View incrementTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incrementTimeLayout == null) {
        break missingId;
      }
      // Any exception thrown by TimeToleranceBinding.bind passes through unchanged. In that case
      // set_date is never looked up.
      TimeToleranceBinding binding_incrementTimeLayout = TimeToleranceBinding.bind(incrementTimeLayout);

      id = R.id.set_date;
      ImageButton setDate = ViewBindings.findChildViewById(rootView, id);
      if (setDate == null) {
        break missingId;
      }

      // Reached only when datetime, the included layout and set_date were all found.
      return new EnterDateIncrementBinding((LinearLayout) rootView, datetime,
          binding_incrementTimeLayout, setDate);
    }
    // Names the last attempted id at this level. If set_date is missing, the message ends in
    // id/set_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
