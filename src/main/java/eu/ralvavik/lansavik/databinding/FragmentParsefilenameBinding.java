/*
 * Binds the fragment_parsefilename layout, exposing the same nine child IDs with the same types as
 * the edit-date binding: add_shade, advanced, files, files_text, parse_cardview_layout,
 * select_action, select_folder, select_folder_text and top_layout. Either inflate overload ends in
 * bind. bind finds each child in that order and throws on the first one absent, so a built binding
 * holds only non-null views.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.ralvavik.lansavik.R;

public final class FragmentParsefilenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View addShade;

  @NonNull
  public final MaterialButton advanced;

  @NonNull
  public final FloatingActionButton files;

  @NonNull
  public final CardView filesText;

  @NonNull
  public final CardView parseCardviewLayout;

  @NonNull
  public final ExtendedFloatingActionButton selectAction;

  @NonNull
  public final FloatingActionButton selectFolder;

  @NonNull
  public final CardView selectFolderText;

  @NonNull
  public final ScrollView topLayout;

  private FragmentParsefilenameBinding(@NonNull LinearLayout rootView, @NonNull View addShade,
      @NonNull MaterialButton advanced, @NonNull FloatingActionButton files,
      @NonNull CardView filesText, @NonNull CardView parseCardviewLayout,
      @NonNull ExtendedFloatingActionButton selectAction, @NonNull FloatingActionButton selectFolder,
      @NonNull CardView selectFolderText, @NonNull ScrollView topLayout) {
    this.rootView = rootView;
    this.addShade = addShade;
    this.advanced = advanced;
    this.files = files;
    this.filesText = filesText;
    this.parseCardviewLayout = parseCardviewLayout;
    this.selectAction = selectAction;
    this.selectFolder = selectFolder;
    this.selectFolderText = selectFolderText;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParsefilenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root receives no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParsefilenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent.
    // Attaching, when requested, is done by addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_parsefilename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParsefilenameBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so a break leaves the failing ID in place. If
    // select_folder and top_layout are both missing, only select_folder is reported because it is
    // checked first.
    missingId: {
      id = R.id.add_shade;
      View addShade = ViewBindings.findChildViewById(rootView, id);
      if (addShade == null) {
        break missingId;
      }

      id = R.id.advanced;
      MaterialButton advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.files;
      FloatingActionButton files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.files_text;
      CardView filesText = ViewBindings.findChildViewById(rootView, id);
      if (filesText == null) {
        break missingId;
      }

      id = R.id.parse_cardview_layout;
      // The found view is cast to CardView on assignment; a view with this ID but another type
      // raises ClassCastException, not the missing-ID error.
      CardView parseCardviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (parseCardviewLayout == null) {
        break missingId;
      }

      id = R.id.select_action;
      ExtendedFloatingActionButton selectAction = ViewBindings.findChildViewById(rootView, id);
      if (selectAction == null) {
        break missingId;
      }

      id = R.id.select_folder;
      FloatingActionButton selectFolder = ViewBindings.findChildViewById(rootView, id);
      if (selectFolder == null) {
        break missingId;
      }

      id = R.id.select_folder_text;
      CardView selectFolderText = ViewBindings.findChildViewById(rootView, id);
      if (selectFolderText == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ScrollView topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // All nine views were found; the root must be a LinearLayout for this cast to succeed.
      return new FragmentParsefilenameBinding((LinearLayout) rootView, addShade, advanced, files,
          filesText, parseCardviewLayout, selectAction, selectFolder, selectFolderText, topLayout);
    }
    // Resolves the failing ID to its resource name for the exception; no binding is returned on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
