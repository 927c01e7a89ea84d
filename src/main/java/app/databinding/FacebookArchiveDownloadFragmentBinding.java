/*
 * Wraps the inflated facebook_archive_download_fragment layout and holds typed references to its
 * eight required child views, each found once by id. inflate creates the view tree and passes it
 * to bind. bind looks up each child in a fixed order and hands the two step sections to
 * WizardStepsBinding.bind and E2eStepsBinding.bind. It returns a new instance only when every
 * lookup succeeded. All references are final, so a binding keeps pointing at the views of the one
 * tree it was built from.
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
import com.google.android.material.button.MaterialButtonToggleGroup;

import eu.ralvavik.lansavik.R;

public final class FacebookArchiveDownloadFragmentBinding {
  /**
   * Private and exposed only through getRoot; it is the same object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton e2eButton;

  @NonNull
  public final MaterialButton standardButton;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Holds the nested binding built from the view with id download_archive, not that raw view.
   */
  @NonNull
  public final WizardStepsBinding downloadArchive;

  @NonNull
  public final E2eStepsBinding downloadArchiveE2e;

  @NonNull
  public final View listDivider;

  @NonNull
  public final MaterialButton selectArchiveButton;

  @NonNull
  public final MaterialButtonToggleGroup exportTypeToggle;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FacebookArchiveDownloadFragmentBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton e2eButton, @NonNull MaterialButton standardButton,
      @NonNull MaterialButton cancelButton, @NonNull WizardStepsBinding downloadArchive,
      @NonNull E2eStepsBinding downloadArchiveE2e, @NonNull View listDivider,
      @NonNull MaterialButton selectArchiveButton,
      @NonNull MaterialButtonToggleGroup exportTypeToggle) {
    this.root = root;
    this.e2eButton = e2eButton;
    this.standardButton = standardButton;
    this.cancelButton = cancelButton;
    this.downloadArchive = downloadArchive;
    this.downloadArchiveE2e = downloadArchiveE2e;
    this.listDivider = listDivider;
    this.selectArchiveButton = selectArchiveButton;
    this.exportTypeToggle = exportTypeToggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FacebookArchiveDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout parameters; attaching is left to addView below.
    View root = inflater.inflate(R.layout.facebook_archive_download_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookArchiveDownloadFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so a break carries that id out. Checks run in field
    // order, so if btn_standard and list_divider are both absent, btn_standard is the one
    // reported.
    missingId: {
      id = R.id.btn_e2e;
      MaterialButton e2eButton = ViewBindings.findChildViewById(rootView, id);
      if (e2eButton == null) {
        break missingId;
      }

      id = R.id.btn_standard;
      MaterialButton standardButton = ViewBindings.findChildViewById(rootView, id);
      if (standardButton == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.download_archive;
      View _rv_downloadArchive = ViewBindings.findChildViewById(rootView, id);
      if (_rv_downloadArchive == null) {
        break missingId;
      }
      // The found view is wrapped here, before the remaining lookups run.
      WizardStepsBinding downloadArchive = WizardStepsBinding.bind(_rv_downloadArchive);

      id = R.id.download_archive_e2e;
      View _rv_downloadArchiveE2e = ViewBindings.findChildViewById(rootView, id);
      if (_rv_downloadArchiveE2e == null) {
        break missingId;
      }
      E2eStepsBinding downloadArchiveE2e = E2eStepsBinding.bind(_rv_downloadArchiveE2e);

      id = R.id.list_divider;
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.select_archive;
      MaterialButton selectArchiveButton = ViewBindings.findChildViewById(rootView, id);
      if (selectArchiveButton == null) {
        break missingId;
      }

      id = R.id.toggle_export_type;
      MaterialButtonToggleGroup exportTypeToggle = ViewBindings.findChildViewById(rootView, id);
      if (exportTypeToggle == null) {
        break missingId;
      }

      // The root cast runs only after every child was found; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FacebookArchiveDownloadFragmentBinding((LinearLayout) rootView, e2eButton,
          standardButton, cancelButton, downloadArchive, downloadArchiveE2e, listDivider,
          selectArchiveButton, exportTypeToggle);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as
    // eu.ralvavik.lansavik:id/btn_e2e, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
