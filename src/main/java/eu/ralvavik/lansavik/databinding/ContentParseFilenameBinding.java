/*
 * Wraps the content_parse_filename layout in a binding that exposes only its ConstraintLayout
 * root, because the layout has no views bound by id. inflate builds the tree and hands it to bind,
 * which refuses null and casts the root.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.ralvavik.lansavik.R;

public final class ContentParseFilenameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentParseFilenameBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentParseFilenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentParseFilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the content_parse_filename root rather than the parent.
    // Attaching, if requested, happens just after.
    View root = inflater.inflate(R.layout.content_parse_filename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentParseFilenameBinding bind(@NonNull View rootView) {
    // Nothing else dereferences rootView before the cast, and casting null does not fail, so this
    // is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a ConstraintLayout.
    return new ContentParseFilenameBinding((ConstraintLayout) rootView);
  }
}
