/*
 * Gives typed access to the help layout's LinearLayout root and the three TextViews it must
 * contain. Both inflate overloads load R.layout.help_layout and finish in bind. bind looks up
 * hint, parse_date_format_example and parse_date_name_example in that order. It calls the private
 * constructor only when all three are present, and otherwise throws with the first missing id.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

/**
 * Binding class for the help layout.
 */
public final class HelpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView parseDateFormatExample;

  @NonNull
  public final TextView parseDateNameExample;

  private HelpLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull TextView parseDateFormatExample, @NonNull TextView parseDateNameExample) {
    this.rootView = rootView;
    this.hint = hint;
    this.parseDateFormatExample = parseDateFormatExample;
    this.parseDateNameExample = parseDateNameExample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even when attachToParent is true, so parent only lends layout
    // params. The addView below does the attaching and then needs a non-null parent.
    View root = inflater.inflate(R.layout.help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Because id is set before each lookup, a break leaves it on the failed one. For example, with
    // hint present but parse_date_format_example absent, id is R.id.parse_date_format_example and
    // the third lookup never runs.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.parse_date_format_example;
      TextView parseDateFormatExample = ViewBindings.findChildViewById(rootView, id);
      if (parseDateFormatExample == null) {
        break missingId;
      }

      id = R.id.parse_date_name_example;
      TextView parseDateNameExample = ViewBindings.findChildViewById(rootView, id);
      if (parseDateNameExample == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new HelpLayoutBinding((LinearLayout) rootView, hint, parseDateFormatExample,
          parseDateNameExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
