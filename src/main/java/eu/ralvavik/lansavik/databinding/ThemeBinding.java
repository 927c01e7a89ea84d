/*
 * Holds typed references to the views of the theme layout: a LinearLayout root, two RadioGroups
 * and ten RadioButtons. The inflate overloads create the layout and pass the new view to bind, or
 * a caller can call bind on a view it already has. bind looks up each child by ID in a fixed order
 * and builds the holder only when all of them are found. The first missing ID ends the search and
 * is reported by its resource name in a NullPointerException. Every reference is final and set
 * once in the private constructor.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * A view binding for the {@code theme.xml} layout file.
 */
public final class ThemeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the view it is given to LinearLayout, so a
   * root of another type throws ClassCastException.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final RadioButton blue;

  @NonNull public final RadioGroup colorGroup;

  @NonNull public final RadioGroup darkmodeGroup;

  @NonNull public final RadioButton defaultcolor;

  @NonNull public final RadioButton green;

  @NonNull public final RadioButton off;

  @NonNull public final RadioButton on;

  @NonNull public final RadioButton pink;

  @NonNull public final RadioButton purple;

  @NonNull public final RadioButton red;

  @NonNull public final RadioButton system;

  @NonNull public final RadioButton teal;

  private ThemeBinding(@NonNull LinearLayout rootView, @NonNull RadioButton blue,
      @NonNull RadioGroup colorGroup, @NonNull RadioGroup darkmodeGroup,
      @NonNull RadioButton defaultcolor, @NonNull RadioButton green, @NonNull RadioButton off,
      @NonNull RadioButton on, @NonNull RadioButton pink, @NonNull RadioButton purple,
      @NonNull RadioButton red, @NonNull RadioButton system, @NonNull RadioButton teal) {
    this.rootView = rootView;
    this.blue = blue;
    this.colorGroup = colorGroup;
    this.darkmodeGroup = darkmodeGroup;
    this.defaultcolor = defaultcolor;
    this.green = green;
    this.off = off;
    this.on = on;
    this.pink = pink;
    this.purple = purple;
    this.red = red;
    this.system = system;
    this.teal = teal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; the parent
    // still supplies layout parameters, and addView does the attaching. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so the code after the block can name it.
    missingId: {
      id = R.id.blue;
      RadioButton blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.color_group;
      RadioGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.darkmode_group;
      RadioGroup darkmodeGroup = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeGroup == null) {
        break missingId;
      }

      id = R.id.defaultcolor;
      RadioButton defaultcolor = ViewBindings.findChildViewById(rootView, id);
      if (defaultcolor == null) {
        break missingId;
      }

      id = R.id.green;
      RadioButton green = ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.off;
      RadioButton off = ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }

      id = R.id.on;
      RadioButton on = ViewBindings.findChildViewById(rootView, id);
      if (on == null) {
        break missingId;
      }

      id = R.id.pink;
      RadioButton pink = ViewBindings.findChildViewById(rootView, id);
      if (pink == null) {
        break missingId;
      }

      id = R.id.purple;
      RadioButton purple = ViewBindings.findChildViewById(rootView, id);
      if (purple == null) {
        break missingId;
      }

      id = R.id.red;
      RadioButton red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      id = R.id.system;
      RadioButton system = ViewBindings.findChildViewById(rootView, id);
      if (system == null) {
        break missingId;
      }

      id = R.id.teal;
      RadioButton teal = ViewBindings.findChildViewById(rootView, id);
      if (teal == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return non-null.
      return new ThemeBinding((LinearLayout) rootView, blue, colorGroup, darkmodeGroup,
          defaultcolor, green, off, on, pink, purple, red, system, teal);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
