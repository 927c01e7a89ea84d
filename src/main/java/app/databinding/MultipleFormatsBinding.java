/*
 * Binds the close button and the drag-sortable list from R.layout.fragment_multiple_formats under
 * a LinearLayout root. inflate creates the layout and hands it to bind, which resolves both views
 * by ID or throws naming the missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class MultipleFormatsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton close;

  /**
   * Resolved with a cast to DragListView, so bind throws a ClassCastException if the view at
   * R.id.list is of another class.
   */
  @NonNull
  public final DragListView list;

  private MultipleFormatsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton close,
      @NonNull DragListView list) {
    this.rootView = rootView;
    this.close = close;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; parent, when given, still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_multiple_formats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleFormatsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close is checked before list, so if both are missing the exception names close.
      id = R.id.close;
      MaterialButton close = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.list;
      DragListView list = (DragListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws.
      return new MultipleFormatsBinding((LinearLayout) rootView, close, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
