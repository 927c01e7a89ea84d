/*
 * Binds the GPS time correction bottom sheet. Its LinearLayout root holds two LinearLayout entries
 * with ids select_folder and select_images. Either inflate overload builds the tree and passes it
 * to bind, which requires both entries and throws with the resource name of the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class GpsTimeCorrectionBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectFolder;

  @NonNull
  public final LinearLayout selectImages;

  private GpsTimeCorrectionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout selectFolder, @NonNull LinearLayout selectImages) {
    this.rootView = rootView;
    this.selectFolder = selectFolder;
    this.selectImages = selectImages;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsTimeCorrectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the sheet detached, without a parent to supply layout params.
    // Callers that need attaching use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsTimeCorrectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater never attaches, the returned view is the LinearLayout root; a true flag
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.gps_time_correction_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsTimeCorrectionBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.select_folder;
      // select_folder is checked before select_images, so when both are missing only select_folder
      // appears in the exception message.
      LinearLayout selectFolder = ViewBindings.findChildViewById(rootView, id);
      if (selectFolder == null) {
        break missingId;
      }

      id = R.id.select_images;
      LinearLayout selectImages = ViewBindings.findChildViewById(rootView, id);
      if (selectImages == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so only a layout whose top element is a LinearLayout can
      // be bound.
      return new GpsTimeCorrectionBottomSheetBinding((LinearLayout) rootView, selectFolder,
          selectImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
