/*
 * Binds the fragment_google_takeout layout: a CoordinatorLayout root with a cancel button, a
 * floating folder-picker button, a divider and an included step-labels section bound through
 * StepperStepLabelsBinding. inflate delegates to bind, which resolves four children in order and
 * throws on the first missing one. The constructor also copies three of those references into
 * second fields, so each of those views can be read under two names.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.ralvavik.lansavik.R;

import androidx.viewbinding.ViewBindings;

public final class GoogleTakeoutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final StepperStepLabelsBinding downloadArchive;

  @NonNull
  public final FloatingActionButton fabSelectFolder;

  /**
   * Typed as plain View, so the list_divider lookup accepts any view class under that id.
   */
  @NonNull
  public final View listDivider;

  /** The same views under the names the takeout screen calls them. */
  @NonNull
  public final StepperStepLabelsBinding instructions;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final FloatingActionButton chooseButton;

  private GoogleTakeoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull StepperStepLabelsBinding downloadArchive,
      @NonNull FloatingActionButton fabSelectFolder, @NonNull View listDivider) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.downloadArchive = downloadArchive;
    this.fabSelectFolder = fabSelectFolder;
    this.listDivider = listDivider;
    // The aliases reuse the same argument objects rather than doing a second lookup, so
    // instructions, closeButton and chooseButton are always identical to downloadArchive,
    // buttonCancel and fabSelectFolder.
    this.instructions = downloadArchive;
    this.closeButton = buttonCancel;
    this.chooseButton = fabSelectFolder;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleTakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but does not attach; addView below attaches the root
    // only when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.fragment_google_takeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleTakeoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, R.id.button_cancel);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.download_archive;
      View downloadArchive = ViewBindings.findChildViewById(rootView, R.id.download_archive);
      if (downloadArchive == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, ahead of the fab_select_folder
      // and list_divider checks, so a failure inside StepperStepLabelsBinding.bind is thrown
      // before either of them is looked up.
      StepperStepLabelsBinding binding_downloadArchive = StepperStepLabelsBinding.bind(downloadArchive);

      id = R.id.fab_select_folder;
      FloatingActionButton fabSelectFolder = ViewBindings.findChildViewById(rootView, R.id.fab_select_folder);
      if (fabSelectFolder == null) {
        break missingId;
      }

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, R.id.list_divider);
      if (listDivider == null) {
        break missingId;
      }

      // Only four views are passed; the constructor fills the three alias fields from them.
      return new GoogleTakeoutBinding((CoordinatorLayout) rootView, buttonCancel,
          binding_downloadArchive, fabSelectFolder, listDivider);
    }
    // id names the first required view that was absent, for example one ending in
    // fab_select_folder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
