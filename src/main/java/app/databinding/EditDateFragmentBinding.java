/*
 * Gives typed access to the views of the fragment_editdate layout so callers avoid per-view
 * lookups. inflate builds the view tree, optionally attaches it to a parent and passes its root to
 * bind. bind resolves ten child ids through n2.a_2.a in a fixed order. It either returns an
 * instance holding all ten views plus the root, or throws naming the first id that came back null,
 * so a returned instance never carries a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

/**
 * Only bind can create instances, because the constructor is private; the root stays private and
 * is read through getRoot.
 */
public final class EditDateFragmentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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
  public final ExtendedFloatingActionButton selectAction;

  @NonNull
  public final ImageView settingsArrow;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollView topLayout;

  private EditDateFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout advanced, @NonNull TextView description,
      @NonNull RelativeLayout filter, @NonNull ImageView filterArrow,
      @NonNull ImageView filterIcon, @NonNull ExtendedFloatingActionButton selectAction,
      @NonNull ImageView settingsArrow, @NonNull ImageView settingsIcon, @NonNull TextView title,
      @NonNull ScrollView topLayout) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.description = description;
    this.filter = filter;
    this.filterArrow = filterArrow;
    this.filterIcon = filterIcon;
    this.selectAction = selectAction;
    this.settingsArrow = settingsArrow;
    this.settingsIcon = settingsIcon;
    this.title = title;
    this.topLayout = topLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact view bind received, which is the layout's own root rather than any parent
    // passed to inflate.
    return rootView;
  }

  @NonNull
  public static EditDateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself, while a given parent
    // still supplies its layout params; attaching by hand below keeps bind working on that root
    // instead of on the parent.
    View root = inflater.inflate(R.layout.fragment_editdate, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a null parent is usable only with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDateFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its id.
    int id;
    // Each null result breaks out of this labeled block, skipping the return and landing on the
    // throw with id still holding the failed id; a missing filter_arrow, for instance, leaves id
    // as R.id.filter_arrow after three lookups succeeded.
    missingId: {
      id = R.id.advanced;
      // The cast fixes the expected class: a view found under this id but of another class throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout advanced = (RelativeLayout) n2.a_2.a(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) n2.a_2.a(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.filter;
      RelativeLayout filter = (RelativeLayout) n2.a_2.a(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_arrow;
      ImageView filterArrow = (ImageView) n2.a_2.a(rootView, id);
      if (filterArrow == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = (ImageView) n2.a_2.a(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.select_action;
      ExtendedFloatingActionButton selectAction =
          (ExtendedFloatingActionButton) n2.a_2.a(rootView, id);
      if (selectAction == null) {
        break missingId;
      }

      id = R.id.settings_arrow;
      ImageView settingsArrow = (ImageView) n2.a_2.a(rootView, id);
      if (settingsArrow == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = (ImageView) n2.a_2.a(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) n2.a_2.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ScrollView topLayout = (ScrollView) n2.a_2.a(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast too, so bind accepts only a tree whose top view is a CoordinatorLayout.
      return new EditDateFragmentBinding((CoordinatorLayout) rootView, advanced, description,
          filter, filterArrow, filterIcon, selectAction, settingsArrow, settingsIcon, title,
          topLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
