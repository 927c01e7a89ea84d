/*
 * Wraps the LinearLayout root of the how-does-it-work parse section and binds no children by id.
 * The inflate overloads load R.layout.howdoesitwork_parse and end in bind, which
 * HowdoesitworkBinding also calls directly with the section's root view.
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
 * Binding class for the "how does it work" parse layout.
 */
public final class HowdoesitworkParseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HowdoesitworkParseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowdoesitworkParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowdoesitworkParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView does so on request, so parent must not be null
    // then.
    View root = inflater.inflate(R.layout.howdoesitwork_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowdoesitworkParseBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, which would otherwise yield a binding with a null root
    // despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new HowdoesitworkParseBinding((LinearLayout) rootView);
  }
}
