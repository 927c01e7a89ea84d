/*
 * Binds preview_list_item_delete, a CardView item showing a thumbnail, a file name, current and
 * after texts with their titles, an arrow, a result area and four image buttons. inflate creates
 * the card, detached or added to a parent. bind resolves all thirteen children by id in
 * alphabetical order and fails with the first missing id's resource name. Each field is final and
 * set only by the private constructor, which bind calls after every lookup succeeds, so a binding
 * holds a full set of views for one inflated card.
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

public final class PreviewListItemDeleteBinding implements ViewBinding {
  /**
   * Typed CardView, so getRoot returns the card and bind requires the layout's root to be one.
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

  /**
   * editDate, noExifInfo, oldWarning and remove are all ImageButtons. A child with one of these
   * ids that is another view class makes bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final ImageButton editDate;

  @NonNull
  public final TextView filename;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageButton noExifInfo;

  @NonNull
  public final ImageButton oldWarning;

  @NonNull
  public final ImageButton remove;

  @NonNull
  public final TextView result;

  /**
   * Bound from the camelCase id resultLayout, unlike the snake_case ids of the other children.
   */
  @NonNull
  public final LinearLayout resultLayout;

  private PreviewListItemDeleteBinding(@NonNull CardView rootView, @NonNull TextView after,
      @NonNull TextView afterTitle, @NonNull ImageView arrow, @NonNull TextView current,
      @NonNull TextView currentTitle, @NonNull ImageButton editDate, @NonNull TextView filename,
      @NonNull ImageView image, @NonNull ImageButton noExifInfo, @NonNull ImageButton oldWarning,
      @NonNull ImageButton remove, @NonNull TextView result, @NonNull LinearLayout resultLayout) {
    this.rootView = rootView;
    this.after = after;
    this.afterTitle = afterTitle;
    this.arrow = arrow;
    this.current = current;
    this.currentTitle = currentTitle;
    this.editDate = editDate;
    this.filename = filename;
    this.image = image;
    this.noExifInfo = noExifInfo;
    this.oldWarning = oldWarning;
    this.remove = remove;
    this.result = result;
    this.resultLayout = resultLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewListItemDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewListItemDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent with attach false, so the card gets the parent's layout params yet
    // the returned view is the card. Callers passing attachToParent true must also pass a non-null
    // parent or addView fails.
    View root = inflater.inflate(R.layout.preview_list_item_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewListItemDeleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Thirteen lookups run in this fixed order. If remove and result are both absent, the
    // exception names remove, which is reached first.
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.no_exif_info;
      ImageButton noExifInfo = ViewBindings.findChildViewById(rootView, id);
      if (noExifInfo == null) {
        break missingId;
      }

      id = R.id.old_warning;
      ImageButton oldWarning = ViewBindings.findChildViewById(rootView, id);
      if (oldWarning == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageButton remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // The only camelCase id among the lookups; renaming it in the layout changes the R field
      // this line needs.
      id = R.id.resultLayout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the layout's root is some other view, even
      // after every child was found.
      return new PreviewListItemDeleteBinding((CardView) rootView, after, afterTitle, arrow, current,
          currentTitle, editDate, filename, image, noExifInfo, oldWarning, remove, result,
          resultLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name has the form package:id/entry, for example ending in id/old_warning when that
    // button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
