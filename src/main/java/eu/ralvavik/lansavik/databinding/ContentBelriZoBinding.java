/*
 * Wraps the content_edit_dates layout, which exposes no views by id here, so the binding holds
 * only its ConstraintLayout root. inflate creates the tree and passes it to bind, which checks for
 * null and casts the root.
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

public final class ContentBelriZoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentBelriZoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBelriZoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBelriZoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is content_edit_dates. attachToRoot is false, so the layout's own
    // root is returned.
    View root = inflater.inflate(R.layout.content_edit_dates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBelriZoBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView before the cast, and casting null succeeds in Java. This
    // check is what makes a null root fail immediately, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new ContentBelriZoBinding((ConstraintLayout) rootView);
  }
}
