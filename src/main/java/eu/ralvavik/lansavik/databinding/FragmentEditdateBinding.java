/*
 * Binds the fragment_editdate layout and exposes nine of its children: two FloatingActionButtons,
 * three CardViews, an ExtendedFloatingActionButton, the advanced MaterialButton, the add_shade
 * view and the top_layout ScrollView. The inflate overloads hand the inflated root to bind. bind
 * checks each child in turn and stops with a NullPointerException naming the first ID it cannot
 * find.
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

public final class FragmentEditdateBinding implements ViewBinding {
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

  /**
   * Only bind calls this, after confirming all nine views exist, so the public final fields are
   * never null.
   */
  private FragmentEditdateBinding(@NonNull LinearLayout rootView, @NonNull View addShade,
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
  public static FragmentEditdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the root stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached and added to parent by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_editdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditdateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path below while id still
    // names it. For example, if parse_cardview_layout is missing, the four views before it were
    // found and the message names parse_cardview_layout.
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

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // here, after all lookups have passed.
      return new FragmentEditdateBinding((LinearLayout) rootView, addShade, advanced, files,
          filesText, parseCardviewLayout, selectAction, selectFolder, selectFolderText, topLayout);
    }
    // getResourceName gives the package-qualified name of the failed ID, which is concatenated
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
