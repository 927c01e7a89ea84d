/*
 * Binds the apply_difference layout, a LinearLayout, whose only tracked content is an included
 * time-tolerance layout exposed as a TimeToleranceBinding. bind finds that included view by id and
 * wraps it, then builds this binding. Without that view, bind throws a NullPointerException naming
 * the id.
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

public final class ApplyDifferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Access to the included layout's views goes through this nested binding; no other child of the
   * root is referenced.
   */
  @NonNull
  public final TimeToleranceBinding incrementTimeLayout;

  private ApplyDifferenceBinding(@NonNull LinearLayout rootView,
      @NonNull TimeToleranceBinding incrementTimeLayout) {
    this.rootView = rootView;
    this.incrementTimeLayout = incrementTimeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyDifferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyDifferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets up LayoutParams; addView attaches when asked, needing a non-null parent
    // then.
    View root = inflater.inflate(R.layout.apply_difference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyDifferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.increment_time_layout;
      // Checked as a plain View, since the typed children are resolved by the nested bind on the
      // next step.
      View incrementTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incrementTimeLayout == null) {
        break missingId;
      }
      // An exception from the nested bind propagates unchanged, not through the error path below.
      TimeToleranceBinding binding_incrementTimeLayout = TimeToleranceBinding.bind(incrementTimeLayout);

      return new ApplyDifferenceBinding((LinearLayout) rootView, binding_incrementTimeLayout);
    }
    // id here is always R.id.increment_time_layout, the only lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
