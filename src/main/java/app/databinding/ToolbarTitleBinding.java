/*
 * Wraps an existing view whose root is a MaterialToolbar and holds its custom title layout and
 * version TextView. There is no inflate, so callers pass an already inflated view to bind. The
 * toolbar field is the root itself, so toolbar and getRoot return the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

public final class ToolbarTitleBinding {
  @NonNull
  private final MaterialToolbar root;

  @NonNull
  public final LinearLayout customTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView version;

  private ToolbarTitleBinding(@NonNull MaterialToolbar root, @NonNull LinearLayout customTitle,
      @NonNull MaterialToolbar toolbar, @NonNull TextView version) {
    this.root = root;
    this.customTitle = customTitle;
    this.toolbar = toolbar;
    this.version = version;
  }

  @NonNull
  public MaterialToolbar getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.custom_title;
      LinearLayout customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself is cast, so a root that is not a
      // MaterialToolbar throws ClassCastException here.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ToolbarTitleBinding((MaterialToolbar) rootView, customTitle, toolbar, version);
    }
    // Reached only when custom_title or version is missing; id names whichever was checked and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
