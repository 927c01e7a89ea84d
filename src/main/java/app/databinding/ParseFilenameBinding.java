/*
 * Binds the fragment_parsefilename layout, rooted in a CoordinatorLayout: a title and description,
 * two RelativeLayout rows (filter and advanced), icons and arrows for filter and settings, a more
 * button and an extended floating select action. inflate creates the tree and passes it to bind.
 * bind checks ten ids in a fixed order and throws, naming the first one not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

public final class ParseFilenameBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Both advanced and filter are typed as RelativeLayout, so a view with either id of another type
   * throws ClassCastException during bind.
   */
  @NonNull
  public final RelativeLayout advanced;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout filter;

  @NonNull
  public final ImageView filterArrow;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final MaterialButton more;

  @NonNull
  public final ExtendedFloatingActionButton selectAction;

  @NonNull
  public final ImageView settingsArrow;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView title;

  private ParseFilenameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout advanced, @NonNull TextView description,
      @NonNull RelativeLayout filter, @NonNull ImageView filterArrow, @NonNull ImageView filterIcon,
      @NonNull MaterialButton more, @NonNull ExtendedFloatingActionButton selectAction,
      @NonNull ImageView settingsArrow, @NonNull ImageView settingsIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.description = description;
    this.filter = filter;
    this.filterArrow = filterArrow;
    this.filterIcon = filterIcon;
    this.more = more;
    this.selectAction = selectAction;
    this.settingsArrow = settingsArrow;
    this.settingsIcon = settingsIcon;
    this.title = title;
  }

  /**
   * Returns the same root object that was passed to bind, so adding it to a hierarchy brings every
   * bound view along with it.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParseFilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the root get layout params from parent. The addView below then
    // attaches it once when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_parsefilename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParseFilenameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.advanced;
      // Lookups search only below rootView, taking the first child subtree that holds the id. A
      // rootView that is not a ViewGroup finds nothing, so advanced would be the id reported.
      RelativeLayout advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.filter;
      RelativeLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_arrow;
      ImageView filterArrow = ViewBindings.findChildViewById(rootView, id);
      if (filterArrow == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.more;
      MaterialButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.select_action;
      ExtendedFloatingActionButton selectAction = ViewBindings.findChildViewById(rootView, id);
      if (selectAction == null) {
        break missingId;
      }

      id = R.id.settings_arrow;
      ImageView settingsArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingsArrow == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      // Example: if every view is present except title, the nine earlier lookups succeed and id is
      // left at R.id.title when the block is exited.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Each local passed here is non-null, because each null check above exits the block first.
      // The cast needs a CoordinatorLayout root.
      return new ParseFilenameBinding((CoordinatorLayout) rootView, advanced, description, filter,
          filterArrow, filterIcon, more, selectAction, settingsArrow, settingsIcon, title);
    }
    // Reached only through a break, so id is always the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
