/*
 * Binds the views of the multiple_formats layout to typed fields. inflate builds the view tree
 * from that layout, attaches it to a parent if asked, and passes the root to bind, which finds
 * each required child by ID and builds the binding. bind casts the root to LinearLayout.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.woxthebox.draglistview.DragListView;

import eu.ralvavik.lansavik.R;

public final class MultipleFormatsBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final FloatingActionButton add;

@NonNull
public final LinearLayout help;

@NonNull
public final DragListView list;

@NonNull
public final TextView previewResultRegex;

@NonNull
public final ImageButton selectFile;

@NonNull
public final EditText testText;

/**
 * Private, so instances come only from bind, after every child lookup has returned non-null.
 */
private MultipleFormatsBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton add,
    @NonNull LinearLayout help, @NonNull DragListView list, @NonNull TextView previewResultRegex,
    @NonNull ImageButton selectFile, @NonNull EditText testText) {
  this.rootView = rootView;
  this.add = add;
  this.help = help;
  this.list = list;
  this.previewResultRegex = previewResultRegex;
  this.selectFile = selectFile;
  this.testText = testText;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static MultipleFormatsBinding inflate(@NonNull LayoutInflater inflater) {
  // Passes no parent and does not attach, so the returned tree is detached and the caller must add
  // getRoot() to a container.
  return inflate(inflater, null, false);
}

@NonNull
public static MultipleFormatsBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflates with attach set to false even when attaching is requested, and the addView below adds
  // the root instead; attachToParent true therefore requires a non-null parent.
  View root = inflater.inflate(R.layout.multiple_formats, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static MultipleFormatsBinding bind(@NonNull View rootView) {
  // Looks up each required child view; on the first missing one, reports its resource name.
  int id;
  // The labeled block lets each failed lookup jump past the return with id still holding the ID
  // not found, so control leaves the block only on a miss.
  missingId: {
    id = R.id.add;
    FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
    if (add == null) {
      break missingId;
    }

    id = R.id.help;
    LinearLayout help = ViewBindings.findChildViewById(rootView, id);
    if (help == null) {
      break missingId;
    }

    id = R.id.list;
    DragListView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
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

    id = R.id.test_text;
    EditText testText = ViewBindings.findChildViewById(rootView, id);
    if (testText == null) {
      break missingId;
    }

    return new MultipleFormatsBinding((LinearLayout) rootView, add, help, list, previewResultRegex,
        selectFile, testText);
  }
  // For example, if test_text is absent, id here is R.id.test_text and the message names that
  // resource.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
