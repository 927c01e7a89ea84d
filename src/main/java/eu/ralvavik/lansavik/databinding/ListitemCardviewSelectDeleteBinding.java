/*
 * Binds the listitem_cardview_select_delete layout, whose root is a CardView holding a delete
 * ImageButton and a text TextView. The inflate overloads load the layout and pass it to bind. bind
 * looks up delete, then text, and builds the binding only when both are present, otherwise
 * throwing with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the list item card view select/delete layout.
 */
public final class ListitemCardviewSelectDeleteBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, this root is a CardView, and getRoot returns that
   * type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView text;

  private ListitemCardviewSelectDeleteBinding(@NonNull CardView rootView,
      @NonNull ImageButton delete, @NonNull TextView text) {
    this.rootView = rootView;
    this.delete = delete;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCardviewSelectDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCardviewSelectDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params during inflation. addView attaches on request and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.listitem_cardview_select_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCardviewSelectDeleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For example, with delete present and text absent, id is R.id.text at the break.
    missingId: {
      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; a different root throws ClassCastException.
      return new ListitemCardviewSelectDeleteBinding((CardView) rootView, delete, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
