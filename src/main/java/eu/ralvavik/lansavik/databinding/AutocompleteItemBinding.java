/*
 * Wraps the autocomplete_item layout, whose root is itself a TextView, so the binding holds that
 * one view twice: as the root and as text1. bind does no id lookup and only casts the given view.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.ralvavik.lansavik.R;

public final class AutocompleteItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private AutocompleteItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is passed to bind whether or not it was attached.
    View root = inflater.inflate(R.layout.autocomplete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteItemBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here would stop a null root. Both casts accept null, and
    // the result would hold null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text1 view, so text1 and getRoot return the same object; a root that is not
    // a TextView throws ClassCastException.
    TextView text1 = (TextView) rootView;

    return new AutocompleteItemBinding((TextView) rootView, text1);
  }
}
