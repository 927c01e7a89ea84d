/*
 * Binds the views of R.layout.fragment_whatsapp into a holder with eight public view fields and a
 * CoordinatorLayout root. Besides bind, the only factory is the three-argument inflate, so callers
 * always pass a parent argument and an attach flag. inflate builds the tree detached and attaches
 * it if asked. bind then resolves each id in order and throws a NullPointerException naming the
 * first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class WhatsappBinding {
  private final CoordinatorLayout rootView;

  public final RelativeLayout advanced;

  public final TextView description;

  public final MaterialButton more;

  public final ImageView settingsArrow;

  public final ImageView settingsIcon;

  public final ExtendedFloatingActionButton start;

  public final TextView title;

  /**
   * topLayout is a ScrollView found under the root and distinct from it; getRoot returns the
   * CoordinatorLayout, not this view.
   */
  public final ScrollView topLayout;

  /**
   * Parameter order matches the lookup order in bind; settingsArrow and settingsIcon are both
   * ImageView, so swapping them would still compile.
   */
  private WhatsappBinding(CoordinatorLayout rootView, RelativeLayout advanced,
      TextView description, MaterialButton more,
      ImageView settingsArrow, ImageView settingsIcon,
      ExtendedFloatingActionButton start, TextView title,
      ScrollView topLayout) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.description = description;
    this.more = more;
    this.settingsArrow = settingsArrow;
    this.settingsIcon = settingsIcon;
    this.start = start;
    this.title = title;
    this.topLayout = topLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static WhatsappBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can build layout params from it, but attachToParent stays
    // false here so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_whatsapp, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WhatsappBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id tried. For example, when R.id.more
    // is absent, advanced and description resolve and the message names R.id.more's entry.
    missingId: {
      id = R.id.advanced;
      RelativeLayout advanced = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more;
      MaterialButton more = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.settings_arrow;
      ImageView settingsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsArrow == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.start;
      ExtendedFloatingActionButton start = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ScrollView topLayout = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed; a root of another class fails
      // with ClassCastException, not the missing-view message.
      return new WhatsappBinding((CoordinatorLayout) rootView, advanced, description, more,
          settingsArrow, settingsIcon, start, title, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
