/*
 * Binds R.layout.fragment_batchfixdate to eleven typed fields so a screen can reach its named
 * views without its own findViewById calls. inflate creates the tree under an optional parent and
 * passes its root to bind. bind checks the ids from advanced through top_layout in that order and
 * stops at the first one that is absent. Otherwise it builds the holder, whose root is a
 * CoordinatorLayout. Every field is final and set once in the private constructor, so each keeps
 * pointing at the view found when bind ran.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

public final class BatchFixDateBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout advancedLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final ImageView filterArrow;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final MaterialButton moreButton;

  @NonNull
  public final ExtendedFloatingActionButton selectActionButton;

  @NonNull
  public final ImageView settingsArrow;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollView topLayout;

  private BatchFixDateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout advancedLayout, @NonNull TextView description,
      @NonNull RelativeLayout filterLayout, @NonNull ImageView filterArrow,
      @NonNull ImageView filterIcon, @NonNull MaterialButton moreButton,
      @NonNull ExtendedFloatingActionButton selectActionButton, @NonNull ImageView settingsArrow,
      @NonNull ImageView settingsIcon, @NonNull TextView title, @NonNull ScrollView topLayout) {
    this.rootView = rootView;
    this.advancedLayout = advancedLayout;
    this.description = description;
    this.filterLayout = filterLayout;
    this.filterArrow = filterArrow;
    this.filterIcon = filterIcon;
    this.moreButton = moreButton;
    this.selectActionButton = selectActionButton;
    this.settingsArrow = settingsArrow;
    this.settingsIcon = settingsIcon;
    this.title = title;
    this.topLayout = topLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatchFixDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. root is added to it by the explicit
    // addView below, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_batchfixdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatchFixDateBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported by name.
    int id;
    // Lookups run in the alphabetical order of the ids, so when several are missing the message
    // names the first. With both title and top_layout absent, the block is left at title and the
    // exception reports title's resource name.
    missingId: {
      id = R.id.advanced;
      RelativeLayout advancedLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.filter;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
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
      MaterialButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.select_action;
      // The declared type decides the cast. A view with id select_action that is not an
      // ExtendedFloatingActionButton fails here with a ClassCastException, not with the
      // missing-view exception.
      ExtendedFloatingActionButton selectActionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectActionButton == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ScrollView topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // This is only reached when all eleven lookups found a view; the cast then requires the
      // inflated root itself to be a CoordinatorLayout.
      return new BatchFixDateBinding((CoordinatorLayout) rootView, advancedLayout, description,
          filterLayout, filterArrow, filterIcon, moreButton, selectActionButton, settingsArrow,
          settingsIcon, title, topLayout);
    }
    // getResourceName yields the full name in package:type/entry form, so the message identifies
    // the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
