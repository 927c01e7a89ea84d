/*
 * Gives typed access to the item_reorder row: a LinearLayout root holding a delete ImageButton, a
 * format TextView and a handle ImageButton. Both inflate overloads load R.layout.item_reorder and
 * call bind. bind looks the three up in the order delete, format, handle and builds the binding
 * only if all are found, otherwise throwing with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the item re-order layout.
 */
public final class ItemReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView format;

  @NonNull
  public final ImageButton handle;

  private ItemReorderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton delete,
      @NonNull TextView format, @NonNull ImageButton handle) {
    this.rootView = rootView;
    this.delete = delete;
    this.format = format;
    this.handle = handle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent gives the root layout params from that container without attaching it.
    // Attachment happens below only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReorderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, with delete found but format missing, the break leaves id at R.id.format and
    // handle is never looked up.
    missingId: {
      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.format;
      // A view with this id that is not a TextView throws ClassCastException on assignment rather
      // than breaking out.
      TextView format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageButton handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemReorderBinding((LinearLayout) rootView, delete, format, handle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
