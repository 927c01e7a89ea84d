/*
 * Binds the fragment_fbinsta_galllery_fix layout: a CoordinatorLayout root with a scrolling top
 * area, a title and description, an advanced-settings row with two icons, a "more" button and two
 * extended floating action buttons. inflate builds the tree and hands it to bind, and bind is the
 * only path to the private constructor. bind resolves nine children in a fixed order, stopping and
 * throwing on the first that is absent. A returned binding therefore has every field pointing into
 * the same inflated tree.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class FbinstaGalleryFixBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * advanced is a RelativeLayout held by reference only; any behaviour attached to it lives
   * outside this binding.
   */
  @NonNull
  public final RelativeLayout advanced;

  @NonNull
  public final TextView description;

  /**
   * fabPreview and fixDate share the ExtendedFloatingActionButton type, as settingsArrow and
   * settingsIcon share ImageView and description and title share TextView, so the constructor's
   * argument order decides which view lands in which field.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabPreview;

  @NonNull
  public final ExtendedFloatingActionButton fixDate;

  @NonNull
  public final MaterialButton more;

  @NonNull
  public final ImageView settingsArrow;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ScrollView topLayout;

  private FbinstaGalleryFixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout advanced, @NonNull TextView description,
      @NonNull ExtendedFloatingActionButton fabPreview,
      @NonNull ExtendedFloatingActionButton fixDate, @NonNull MaterialButton more,
      @NonNull ImageView settingsArrow, @NonNull ImageView settingsIcon, @NonNull TextView title,
      @NonNull ScrollView topLayout) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.description = description;
    this.fabPreview = fabPreview;
    this.fixDate = fixDate;
    this.more = more;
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
  public static FbinstaGalleryFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name is used as it stands; inflating against parent without attaching gives the
    // root parent-derived layout params, and addView then attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_fbinsta_galllery_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FbinstaGalleryFixBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the field order: advanced, description, fab_preview, fix_date, more,
      // settings_arrow, settings_icon, title, top_layout.
      id = R.id.advanced;
      RelativeLayout advanced = ViewBindings.findChildViewById(rootView, R.id.advanced);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        break missingId;
      }

      id = R.id.fab_preview;
      ExtendedFloatingActionButton fabPreview = ViewBindings.findChildViewById(rootView, R.id.fab_preview);
      if (fabPreview == null) {
        break missingId;
      }

      id = R.id.fix_date;
      ExtendedFloatingActionButton fixDate = ViewBindings.findChildViewById(rootView, R.id.fix_date);
      if (fixDate == null) {
        break missingId;
      }

      id = R.id.more;
      MaterialButton more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        break missingId;
      }

      id = R.id.settings_arrow;
      ImageView settingsArrow = ViewBindings.findChildViewById(rootView, R.id.settings_arrow);
      if (settingsArrow == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, R.id.settings_icon);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.title;
      // title is one of the last lookups, so a layout missing both description and title reports
      // only description.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ScrollView topLayout = ViewBindings.findChildViewById(rootView, R.id.top_layout);
      if (topLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, even when all nine
      // children were found.
      return new FbinstaGalleryFixBinding((CoordinatorLayout) rootView, advanced, description,
          fabPreview, fixDate, more, settingsArrow, settingsIcon, title, topLayout);
    }
    // The exception names the first missing view, for example one ending in top_layout when only
    // the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
