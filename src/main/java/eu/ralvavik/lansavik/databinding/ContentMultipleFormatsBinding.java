/*
 * Wraps the content_multiple_formats layout in a binding that only carries its ConstraintLayout
 * root, since no child views are bound by id. inflate inflates the layout and passes the root to
 * bind, which rejects null and casts the view.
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

public final class ContentMultipleFormatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentMultipleFormatsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMultipleFormatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMultipleFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so inflate returns the content_multiple_formats root itself.
    // The optional attach follows.
    View root = inflater.inflate(R.layout.content_multiple_formats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMultipleFormatsBinding bind(@NonNull View rootView) {
    // A cast of null would succeed and no lookup dereferences rootView, so null is rejected
    // explicitly here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    return new ContentMultipleFormatsBinding((ConstraintLayout) rootView);
  }
}
