/*
 * Wraps the content_fix_modified layout as a binding that exposes only its ConstraintLayout root,
 * because no child views are bound by id. inflate creates the tree and delegates to bind, which
 * null-checks and casts it.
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

public final class ContentBrivaLixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentBrivaLixBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBrivaLixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBrivaLixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is content_fix_modified. Passing false returns that layout's root for
    // bind rather than the parent.
    View root = inflater.inflate(R.layout.content_fix_modified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBrivaLixBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, because nothing else
    // dereferences it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ContentBrivaLixBinding((ConstraintLayout) rootView);
  }
}
