/*
 * Binds the fragment_batchfixdate layout and exposes thirteen of its children: four
 * FloatingActionButtons, five CardViews, an ExtendedFloatingActionButton, the advanced
 * MaterialButton, the add_shade view and the top_layout ScrollView. Callers either inflate through
 * an overload, both of which call bind, or call bind on a view they already hold. bind resolves
 * every child in a fixed order, and the private constructor only stores them. A returned binding
 * therefore never holds a null reference.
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

public final class FragmentBatchfixdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View addShade;

  @NonNull
  public final MaterialButton advanced;

  @NonNull
  public final FloatingActionButton allImages;

  @NonNull
  public final CardView allImagesText;

  @NonNull
  public final FloatingActionButton facbook;

  @NonNull
  public final CardView facbookText;

  @NonNull
  public final FloatingActionButton files;

  @NonNull
  public final CardView filesText;

  @NonNull
  public final CardView scanView;

  @NonNull
  public final ExtendedFloatingActionButton selectAction;

  @NonNull
  public final FloatingActionButton selectFolder;

  @NonNull
  public final CardView selectFolderText;

  @NonNull
  public final ScrollView topLayout;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded. The
   * arguments follow bind's lookup order.
   */
  private FragmentBatchfixdateBinding(@NonNull LinearLayout rootView, @NonNull View addShade,
      @NonNull MaterialButton advanced, @NonNull FloatingActionButton allImages,
      @NonNull CardView allImagesText, @NonNull FloatingActionButton facbook,
      @NonNull CardView facbookText, @NonNull FloatingActionButton files,
      @NonNull CardView filesText, @NonNull CardView scanView,
      @NonNull ExtendedFloatingActionButton selectAction, @NonNull FloatingActionButton selectFolder,
      @NonNull CardView selectFolderText, @NonNull ScrollView topLayout) {
    this.rootView = rootView;
    this.addShade = addShade;
    this.advanced = advanced;
    this.allImages = allImages;
    this.allImagesText = allImagesText;
    this.facbook = facbook;
    this.facbookText = facbookText;
    this.files = files;
    this.filesText = filesText;
    this.scanView = scanView;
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
  public static FragmentBatchfixdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatchfixdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than parent. That root is what bind expects and what getRoot later returns.
    View root = inflater.inflate(R.layout.fragment_batchfixdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatchfixdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and the first null breaks out. With both all_images and scan_view
    // absent, id is R.id.all_images at the break, so only that name is reported.
    missingId: {
      id = R.id.add_shade;
      // Declared as plain View, so any view type carrying add_shade is accepted. The typed lookups
      // below cast on assignment and fail with ClassCastException if a view has the wrong type.
      View addShade = ViewBindings.findChildViewById(rootView, id);
      if (addShade == null) {
        break missingId;
      }

      id = R.id.advanced;
      MaterialButton advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.all_images;
      FloatingActionButton allImages = ViewBindings.findChildViewById(rootView, id);
      if (allImages == null) {
        break missingId;
      }

      id = R.id.all_images_text;
      CardView allImagesText = ViewBindings.findChildViewById(rootView, id);
      if (allImagesText == null) {
        break missingId;
      }

      id = R.id.facbook;
      FloatingActionButton facbook = ViewBindings.findChildViewById(rootView, id);
      if (facbook == null) {
        break missingId;
      }

      id = R.id.facbook_text;
      CardView facbookText = ViewBindings.findChildViewById(rootView, id);
      if (facbookText == null) {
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

      id = R.id.scan_view;
      CardView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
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

      // Reached only when all thirteen lookups returned non-null views. The root must also be a
      // LinearLayout for this cast to succeed.
      return new FragmentBatchfixdateBinding((LinearLayout) rootView, addShade, advanced, allImages,
          allImagesText, facbook, facbookText, files, filesText, scanView, selectAction,
          selectFolder, selectFolderText, topLayout);
    }
    // Only the failed lookup's ID reaches here; getResourceName renders it as a full resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
