/*
 * Holds typed references to the toolbar layout, whose root is a Toolbar containing a custom title
 * LinearLayout and a version TextView. bind finds the two children by ID, stops at the first one
 * missing and reports it by resource name. The public toolbar field is the root itself, not a
 * separate lookup.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * A view binding for the {@code toolbar.xml} layout file.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull private final Toolbar rootView;

  @NonNull public final LinearLayout customTitle;

  /**
   * Same object as rootView and getRoot, because bind assigns the cast root to both.
   */
  @NonNull public final Toolbar toolbar;

  @NonNull public final TextView version;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull LinearLayout customTitle,
      @NonNull Toolbar toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.customTitle = customTitle;
    this.toolbar = toolbar;
    this.version = version;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is not asked to attach; addView does that only when attachToParent is true, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.custom_title;
      LinearLayout customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      // Casting the root, rather than searching for it, means a root that is not a Toolbar throws
      // ClassCastException instead of the missing-view exception.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ToolbarBinding((Toolbar) rootView, customTitle, toolbar, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
