/*
 * Binds the fragment_parse_filename_new layout under a CoordinatorLayout root: a description, a
 * draggable format list, an add-format floating button, and cancel and next buttons. inflate
 * creates the tree and bind resolves the five views in order, throwing with the name of the first
 * one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

public final class ParseFilenameNewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton btnAddFormat;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final TextView description;

  /**
   * The drag-and-drop list comes from the draglistview library. Its lookup in bind throws
   * ClassCastException if format_list is another view type.
   */
  @NonNull
  public final DragListView formatList;

  private ParseFilenameNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton btnAddFormat,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonNext,
      @NonNull TextView description, @NonNull DragListView formatList) {
    this.rootView = rootView;
    this.btnAddFormat = btnAddFormat;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.description = description;
    this.formatList = formatList;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root that was given to bind.
    return rootView;
  }

  @NonNull
  public static ParseFilenameNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment happens below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.fragment_parse_filename_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParseFilenameNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btn_add_format is checked first, so a tree missing every id reports this one.
      id = R.id.btn_add_format;
      ExtendedFloatingActionButton btnAddFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFormat == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.format_list;
      // This is the last check; once it passes, every field is known to be non-null.
      DragListView formatList = ViewBindings.findChildViewById(rootView, id);
      if (formatList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout.
      return new ParseFilenameNewBinding((CoordinatorLayout) rootView, btnAddFormat, buttonCancel,
          buttonNext, description, formatList);
    }
    // Example: if only description is absent, the first three lookups pass, id holds
    // R.id.description, and format_list is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
