/*
 * Wraps the views of the gallery-fix wizard step: two buttons and a status card with a title and
 * found and fixed counts, all under a ScrollView root. inflate builds the layout from its resource
 * and hands the root to bind. bind looks up each of the six views by id and either returns a
 * binding holding all of them or throws naming the first missing id. getRoot gives back the
 * ScrollView so a fragment or parent can display it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import eu.ralvavik.lansavik.R;

public final class GalleryFixStepBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnPreview;

  @NonNull
  public final MaterialButton btnRun;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusFilesFixed;

  @NonNull
  public final TextView statusFilesFound;

  @NonNull
  public final TextView statusTitle;

  private GalleryFixStepBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnPreview,
      @NonNull MaterialButton btnRun, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusFilesFixed, @NonNull TextView statusFilesFound,
      @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.btnRun = btnRun;
    this.statusCard = statusCard;
    this.statusFilesFixed = statusFilesFixed;
    this.statusFilesFound = statusFilesFound;
    this.statusTitle = statusTitle;
  }

  /**
   * Returns the same ScrollView that bind received, never a parent it was added to.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFixStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // the parent while still returning the inflated root itself. Inflating with true would return
    // parent, which bind would then try to cast to ScrollView.
    View root = inflater.inflate(R.layout.fragment_wizard_step_gallery_fix, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFixStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field-name order, btn_preview through status_title, and the first null breaks
    // to the throw below, naming only that id.
    missingId: {
      id = R.id.btn_preview;
      MaterialButton btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_run;
      MaterialButton btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.status_card;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.status_files_fixed;
      TextView statusFilesFixed = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesFixed == null) {
        break missingId;
      }

      id = R.id.status_files_found;
      TextView statusFilesFound = ViewBindings.findChildViewById(rootView, id);
      if (statusFilesFound == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      return new GalleryFixStepBinding((ScrollView) rootView, btnPreview, btnRun, statusCard,
          statusFilesFixed, statusFilesFound, statusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
