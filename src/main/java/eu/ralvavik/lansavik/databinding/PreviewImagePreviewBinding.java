/*
 * Binds preview_image_preview, a LinearLayout root with a zoomable PhotoView image, three text
 * views (capture_date, filename, last_modified) and a props LinearLayout. inflate creates the
 * layout and passes it to bind. bind looks up the five children in alphabetical id order and
 * throws naming the first one absent.
 */
package eu.ralvavik.lansavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import eu.ralvavik.lansavik.R;

public final class PreviewImagePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captureDate;

  @NonNull
  public final TextView filename;

  /**
   * Typed as PhotoView from the PhotoView library, so the found child must be that class. A plain
   * ImageView with id image would make bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final PhotoView image;

  @NonNull
  public final TextView lastModified;

  /**
   * props is itself a container found by id. Its own children are not bound here and must be
   * reached through it.
   */
  @NonNull
  public final LinearLayout props;

  private PreviewImagePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView captureDate, @NonNull TextView filename, @NonNull PhotoView image,
      @NonNull TextView lastModified, @NonNull LinearLayout props) {
    this.rootView = rootView;
    this.captureDate = captureDate;
    this.filename = filename;
    this.image = image;
    this.lastModified = lastModified;
    this.props = props;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView by hand returns the preview root rather than
    // the parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.preview_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewImagePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With filename and props both missing, the message names filename, since it is checked
    // second.
    missingId: {
      id = R.id.capture_date;
      TextView captureDate = ViewBindings.findChildViewById(rootView, id);
      if (captureDate == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.last_modified;
      TextView lastModified = ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.props;
      LinearLayout props = ViewBindings.findChildViewById(rootView, id);
      if (props == null) {
        break missingId;
      }

      return new PreviewImagePreviewBinding((LinearLayout) rootView, captureDate, filename, image,
          lastModified, props);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
