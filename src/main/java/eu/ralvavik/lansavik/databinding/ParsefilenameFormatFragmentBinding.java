/*
 * Binds parsefilename_format_fragment, whose LinearLayout root holds cancel and next buttons, a
 * divider view and an included format section. The included section is exposed as a nested
 * BatchSelectFormatBinding rather than a raw view, so its children are reached through format.
 * inflate creates the layout and delegates to bind. bind checks the four ids in declaration order
 * and throws on the first absent one.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class ParsefilenameFormatFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final BatchSelectFormatBinding format;

  @NonNull
  public final View listDivider;

  private ParsefilenameFormatFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonNext,
      @NonNull BatchSelectFormatBinding format, @NonNull View listDivider) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.format = format;
    this.listDivider = listDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParsefilenameFormatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParsefilenameFormatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand returns the fragment root itself instead of
    // the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.parsefilename_format_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParsefilenameFormatFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_next;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.format;
      // Looked up as a plain View because it is only handed on to BatchSelectFormatBinding.bind,
      // which takes a View.
      View format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }
      // The nested bind runs before list_divider is looked up, so anything it throws surfaces even
      // when the divider is also absent.
      BatchSelectFormatBinding formatBinding = BatchSelectFormatBinding.bind(format);

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      return new ParsefilenameFormatFragmentBinding((LinearLayout) rootView, buttonCancel,
          buttonNext, formatBinding, listDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
