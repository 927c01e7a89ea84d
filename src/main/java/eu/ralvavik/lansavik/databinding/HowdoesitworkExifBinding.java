/*
 * Wraps the LinearLayout root of the how-does-it-work EXIF section, which has no children bound by
 * id. The inflate overloads load R.layout.howdoesitwork_exif and pass it to bind;
 * HowdoesitworkBinding also calls bind directly on the section root it found.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the "how does it work" EXIF layout.
 */
public final class HowdoesitworkExifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HowdoesitworkExifBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowdoesitworkExifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowdoesitworkExifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.howdoesitwork_exif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowdoesitworkExifBinding bind(@NonNull View rootView) {
    // Without this check the cast below would let null through and give a binding whose @NonNull
    // root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new HowdoesitworkExifBinding((LinearLayout) rootView);
  }
}
