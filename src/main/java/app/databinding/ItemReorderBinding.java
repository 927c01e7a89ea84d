/*
 * Binds one row layout: a LinearLayout root holding a TextView with id item and two ImageButtons
 * with ids delete and handle. inflate takes the parent and attach flag explicitly and hands the
 * created root to bind. bind resolves delete, handle, then item, and throws naming the first id it
 * cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class ItemReorderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final ImageButton handle;

  @NonNull
  public final TextView item;

  private ItemReorderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton delete,
      @NonNull ImageButton handle, @NonNull TextView item) {
    this.rootView = rootView;
    this.delete = delete;
    this.handle = handle;
    this.item = item;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. With attachToParent true the row is added to parent by
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReorderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.delete;
      // delete and handle share the ImageButton type, so the constructor's argument order alone
      // keeps them apart.
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageButton handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.item;
      TextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a row layout with another root type fails here with
      // ClassCastException.
      return new ItemReorderBinding((LinearLayout) rootView, delete, handle, item);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
