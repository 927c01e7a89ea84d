/*
 * Binds the Snapchat takeout layout: cancel and select-archive buttons, a divider, and an included
 * stepper layout wrapped in StepperLabelsBinding. inflate creates the tree, and bind resolves four
 * ids in order, throwing with the first one absent. Three of the views are each exposed through
 * two fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import eu.ralvavik.lansavik.R;

public final class SnapchatTakeoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final StepperLabelsBinding downloadArchive;

  @NonNull
  public final View listDivider;

  @NonNull
  public final MaterialButton selectArchive;

  /** The same views under the names the Snapchat screen calls them. */
  @NonNull
  public final StepperLabelsBinding instructions;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialButton selectFileButton;

  private SnapchatTakeoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull StepperLabelsBinding downloadArchive,
      @NonNull View listDivider, @NonNull MaterialButton selectArchive) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.downloadArchive = downloadArchive;
    this.listDivider = listDivider;
    this.selectArchive = selectArchive;
    // Each alias is assigned from the same argument as its counterpart, so the two names always
    // refer to one object.
    this.instructions = downloadArchive;
    this.closeButton = buttonCancel;
    this.selectFileButton = selectArchive;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapchatTakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached gives the root its parent's layout params. The addView below attaches
    // it once, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_snapchat_takeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapchatTakeoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.download_archive;
      // Found as a plain View because only its StepperLabelsBinding wrapper is stored.
      View downloadArchive = ViewBindings.findChildViewById(rootView, id);
      if (downloadArchive == null) {
        break missingId;
      }
      // Any exception from this call is raised before list_divider and select_archive are
      // searched.
      StepperLabelsBinding binding_downloadArchive = StepperLabelsBinding.bind(downloadArchive);

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.select_archive;
      MaterialButton selectArchive = ViewBindings.findChildViewById(rootView, id);
      if (selectArchive == null) {
        break missingId;
      }

      // This one binding fills all seven public fields, three of them as aliases. The cast needs a
      // LinearLayout root.
      return new SnapchatTakeoutBinding((LinearLayout) rootView, buttonCancel,
          binding_downloadArchive, listDivider, selectArchive);
    }
    // Example: if button_cancel is present and download_archive is absent, id holds
    // R.id.download_archive and StepperLabelsBinding.bind never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
