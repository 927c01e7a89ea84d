/*
 * Wraps the LinearLayout root of the how-does-it-work intro section; no child views are bound by
 * id. inflate loads R.layout.howdoesitwork_intro and hands it to bind, which HowdoesitworkBinding
 * also calls on the section root it locates.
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
 * Binding class for the "how does it work" intro layout.
 */
public final class HowdoesitworkIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HowdoesitworkIntroBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowdoesitworkIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowdoesitworkIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which runs only when attachToParent is true and then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.howdoesitwork_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowdoesitworkIntroBinding bind(@NonNull View rootView) {
    // Guards against null, since the cast alone would pass null and leave the @NonNull root null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new HowdoesitworkIntroBinding((LinearLayout) rootView);
  }
}
