/*
 * Binds the fragment_multiple_formats layout. Its children are an add FloatingActionButton, the
 * close and test_formats buttons, a help LinearLayout, a DragListView list, a divider view, the
 * preview_result_regex TextView, a select_file ImageButton and a test_text EditText. inflate
 * produces the root, and bind resolves all nine children, throwing with the first missing ID. The
 * returned binding therefore carries only non-null references alongside getRoot's LinearLayout.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

public final class FragmentMultipleFormatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final MaterialButton close;

  @NonNull
  public final LinearLayout help;

  @NonNull
  public final DragListView list;

  @NonNull
  public final View listDivider;

  @NonNull
  public final TextView previewResultRegex;

  @NonNull
  public final ImageButton selectFile;

  @NonNull
  public final MaterialButton testFormats;

  @NonNull
  public final EditText testText;

  /**
   * Private: instances come only from bind, which passes the views in the order it looked them up.
   */
  private FragmentMultipleFormatsBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton add, @NonNull MaterialButton close, @NonNull LinearLayout help,
      @NonNull DragListView list, @NonNull View listDivider, @NonNull TextView previewResultRegex,
      @NonNull ImageButton selectFile, @NonNull MaterialButton testFormats,
      @NonNull EditText testText) {
    this.rootView = rootView;
    this.add = add;
    this.close = close;
    this.help = help;
    this.list = list;
    this.listDivider = listDivider;
    this.previewResultRegex = previewResultRegex;
    this.selectFile = selectFile;
    this.testFormats = testFormats;
    this.testText = testText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultipleFormatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultipleFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root. The root is
    // then attached to parent by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_multiple_formats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultipleFormatsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that after a break it still identifies the failing view.
    // With list missing, add, close and help were already found and the message names list.
    missingId: {
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.close;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.help;
      // help is found as a LinearLayout; a view with this ID but another type fails the assignment
      // cast instead of reaching the missing-ID path.
      LinearLayout help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.list;
      DragListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.preview_result_regex;
      TextView previewResultRegex = ViewBindings.findChildViewById(rootView, id);
      if (previewResultRegex == null) {
        break missingId;
      }

      id = R.id.select_file;
      ImageButton selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      id = R.id.test_formats;
      MaterialButton testFormats = ViewBindings.findChildViewById(rootView, id);
      if (testFormats == null) {
        break missingId;
      }

      id = R.id.test_text;
      EditText testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root itself must be a LinearLayout for
      // this cast.
      return new FragmentMultipleFormatsBinding((LinearLayout) rootView, add, close, help, list,
          listDivider, previewResultRegex, selectFile, testFormats, testText);
    }
    // The failing ID becomes a resource name here, and the binding is never constructed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
