/*
 * Binds preview_list_item_edit_date, a CardView item with a thumbnail, a file name, current and
 * after texts with titles, an arrow, a result area, an edit_date button and a handle button. Its
 * views match the delete item's, except that handle takes the place of the no_exif_info,
 * old_warning and remove buttons. inflate creates the card, and bind finds all eleven children in
 * alphabetical id order. bind builds the binding only when each one exists and otherwise throws
 * with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class PreviewListItemEditDateBinding implements ViewBinding {
  /**
   * The card itself is the bound root; children are searched beneath it, and the card's own id is
   * never looked up.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView after;

  @NonNull
  public final TextView afterTitle;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView current;

  @NonNull
  public final TextView currentTitle;

  @NonNull
  public final ImageButton editDate;

  @NonNull
  public final TextView filename;

  /**
   * handle is an ImageButton like editDate. A child with this id of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageButton handle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView result;

  @NonNull
  public final LinearLayout resultLayout;

  private PreviewListItemEditDateBinding(@NonNull CardView rootView, @NonNull TextView after,
      @NonNull TextView afterTitle, @NonNull ImageView arrow, @NonNull TextView current,
      @NonNull TextView currentTitle, @NonNull ImageButton editDate, @NonNull TextView filename,
      @NonNull ImageButton handle, @NonNull ImageView image, @NonNull TextView result,
      @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
    this.after = after;
    this.afterTitle = afterTitle;
    this.arrow = arrow;
    this.current = current;
    this.currentTitle = currentTitle;
    this.editDate = editDate;
    this.filename = filename;
    this.handle = handle;
    this.image = image;
    this.result = result;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewListItemEditDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewListItemEditDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false plus a manual addView returns the card rather than the parent. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preview_list_item_edit_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewListItemEditDateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If handle and image are both absent, handle is reported, because it is checked before image.
    missingId: {
      id = R.id.after;
      TextView after = ViewBindings.findChildViewById(rootView, id);
      if (after == null) {
        break missingId;
      }

      id = R.id.after_title;
      TextView afterTitle = ViewBindings.findChildViewById(rootView, id);
      if (afterTitle == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.current_title;
      TextView currentTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentTitle == null) {
        break missingId;
      }

      id = R.id.edit_date;
      ImageButton editDate = ViewBindings.findChildViewById(rootView, id);
      if (editDate == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageButton handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // Looked up by its camelCase id, the one id here not written in snake_case.
      id = R.id.resultLayout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      // Arguments follow the field order, with handle between filename and image. Swapping two
      // same-typed arguments such as after and current would compile yet bind the wrong views.
      return new PreviewListItemEditDateBinding((CardView) rootView, after, afterTitle, arrow,
          current, currentTitle, editDate, filename, handle, image, result, resultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the full resource name, such as package:id/handle when the handle is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
