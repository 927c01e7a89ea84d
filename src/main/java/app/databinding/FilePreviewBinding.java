/*
 * Binds the views of R.layout.activity_file_preview into one holder of 42 public view fields plus
 * the CoordinatorLayout root. inflate builds the tree and passes its root to bind. bind resolves
 * every child by id in a fixed sequence and constructs the holder only when all 42 are present;
 * otherwise it throws a NullPointerException naming the first missing id. The fields are final and
 * assigned once in the private constructor, so a holder always carries a complete set of non-null
 * views taken from one tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBindings;

import eu.ralvavik.lansavik.R;

public final class FilePreviewBinding {
  /**
   * The root passed to bind, kept as a CoordinatorLayout; bind's cast fails with
   * ClassCastException if the layout's root is another type.
   */
  private final CoordinatorLayout rootView;

  /**
   * Fields follow the alphabetical order of their ids, as do the constructor parameters and bind's
   * lookups; keeping the three in step matters when adding a view.
   */
  public final TextView altitudeTitle;

  public final TextView altitudeValue;

  public final TextView apertureTitle;

  public final TextView apertureValue;

  /**
   * Each TextView field here is declared and bound on its own; the shared prefix in pairs such as
   * altitudeTitle and altitudeValue groups nothing in code, since each has its own id and its own
   * lookup.
   */
  public final AppBarLayout appBar;

  public final TextView cameraTitle;

  public final TextView cameraValue;

  public final TextView captureDate;

  public final TextView colorSpaceTitle;

  public final TextView colorSpaceValue;

  /**
   * coordinatesRow is a LinearLayout rather than a TextView, so it is bound with a different cast
   * from the title and value fields beside it.
   */
  public final LinearLayout coordinatesRow;

  public final TextView coordinatesTitle;

  public final TextView coordinatesValue;

  public final TextView filePath;

  public final TextView fileSize;

  public final TextView filename;

  public final TextView flashTitle;

  public final TextView flashValue;

  public final TextView focalLengthTitle;

  public final TextView focalLengthValue;

  /**
   * Typed as the library PhotoView; a plain ImageView with the id R.id.image would fail the cast
   * in bind.
   */
  public final PhotoView image;

  public final TextView imageDimensions;

  public final TextView isoTitle;

  public final TextView isoValue;

  public final TextView lastModified;

  public final TextView locationValue;

  /**
   * An ImageButton, bound the same way as the text fields; this binding only exposes it and
   * attaches no listener.
   */
  public final ImageButton mapButton;

  /**
   * sectionImage and sectionVideo are both LinearLayouts with their own ids, and both must exist
   * in the layout for bind to succeed.
   */
  public final LinearLayout sectionImage;

  public final LinearLayout sectionVideo;

  public final TextView shutterTitle;

  public final TextView shutterValue;

  public final TextView timezoneValue;

  public final MaterialToolbar toolbar;

  /**
   * A framework VideoView; this binding only stores the reference and does not set a source or
   * start playback.
   */
  public final VideoView video;

  public final TextView videoBitrate;

  public final TextView videoBitrateTitle;

  public final TextView videoDuration;

  public final TextView videoFramerate;

  public final TextView videoFramerateTitle;

  public final TextView videoResolution;

  public final TextView videoRotation;

  public final TextView videoRotationTitle;

  /**
   * Parameters come in the same order as bind's lookups and the field declarations; since most are
   * TextView, swapping two arguments compiles silently and routes views to the wrong fields.
   */
  private FilePreviewBinding(CoordinatorLayout rootView,
      TextView altitudeTitle, TextView altitudeValue,
      TextView apertureTitle, TextView apertureValue,
      AppBarLayout appBar, TextView cameraTitle, TextView cameraValue,
      TextView captureDate, TextView colorSpaceTitle,
      TextView colorSpaceValue, LinearLayout coordinatesRow,
      TextView coordinatesTitle, TextView coordinatesValue,
      TextView filePath, TextView fileSize, TextView filename,
      TextView flashTitle, TextView flashValue, TextView focalLengthTitle,
      TextView focalLengthValue, PhotoView image,
      TextView imageDimensions, TextView isoTitle, TextView isoValue,
      TextView lastModified, TextView locationValue,
      ImageButton mapButton, LinearLayout sectionImage,
      LinearLayout sectionVideo, TextView shutterTitle,
      TextView shutterValue, TextView timezoneValue,
      MaterialToolbar toolbar, VideoView video, TextView videoBitrate,
      TextView videoBitrateTitle, TextView videoDuration,
      TextView videoFramerate, TextView videoFramerateTitle,
      TextView videoResolution, TextView videoRotation,
      TextView videoRotationTitle) {
    // Stores each reference unchanged with no checks here, because bind, the only call site, has
    // already rejected nulls.
    this.rootView = rootView;
    this.altitudeTitle = altitudeTitle;
    this.altitudeValue = altitudeValue;
    this.apertureTitle = apertureTitle;
    this.apertureValue = apertureValue;
    this.appBar = appBar;
    this.cameraTitle = cameraTitle;
    this.cameraValue = cameraValue;
    this.captureDate = captureDate;
    this.colorSpaceTitle = colorSpaceTitle;
    this.colorSpaceValue = colorSpaceValue;
    this.coordinatesRow = coordinatesRow;
    this.coordinatesTitle = coordinatesTitle;
    this.coordinatesValue = coordinatesValue;
    this.filePath = filePath;
    this.fileSize = fileSize;
    this.filename = filename;
    this.flashTitle = flashTitle;
    this.flashValue = flashValue;
    this.focalLengthTitle = focalLengthTitle;
    this.focalLengthValue = focalLengthValue;
    this.image = image;
    this.imageDimensions = imageDimensions;
    this.isoTitle = isoTitle;
    this.isoValue = isoValue;
    this.lastModified = lastModified;
    this.locationValue = locationValue;
    this.mapButton = mapButton;
    this.sectionImage = sectionImage;
    this.sectionVideo = sectionVideo;
    this.shutterTitle = shutterTitle;
    this.shutterValue = shutterValue;
    this.timezoneValue = timezoneValue;
    this.toolbar = toolbar;
    this.video = video;
    this.videoBitrate = videoBitrate;
    this.videoBitrateTitle = videoBitrateTitle;
    this.videoDuration = videoDuration;
    this.videoFramerate = videoFramerate;
    this.videoFramerateTitle = videoFramerateTitle;
    this.videoResolution = videoResolution;
    this.videoRotation = videoRotation;
    this.videoRotationTitle = videoRotationTitle;
  }

  /**
   * Returns the CoordinatorLayout field given to bind, not a newly created view.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FilePreviewBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root gets no parent-derived
    // layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static FilePreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets LayoutInflater build layout params from parent
    // while leaving the root detached, so bind always receives the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    // When attachToParent is true, parent must be non-null; through the one-argument inflate this
    // branch is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilePreviewBinding bind(View rootView) {
    // id records the id being attempted; it is written before each lookup so the code after the
    // labelled block can report which one failed.
    int id;
    // The labelled block ends either in a return of the full holder or in a break to the throw
    // below; no path skips both.
    missingId: {
      id = R.id.altitude_title;
      TextView altitudeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (altitudeTitle == null) {
        break missingId;
      }

      id = R.id.altitude_value;
      TextView altitudeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (altitudeValue == null) {
        break missingId;
      }

      id = R.id.aperture_title;
      TextView apertureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apertureTitle == null) {
        break missingId;
      }

      id = R.id.aperture_value;
      TextView apertureValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (apertureValue == null) {
        break missingId;
      }

      // The ids R.id.app_bar and R.id.toolbar are also used by BrivaLixBinding; the same resource
      // id can appear in several layouts, so only the tree passed in decides which views are
      // found.
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.camera_title;
      TextView cameraTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.camera_value;
      TextView cameraValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cameraValue == null) {
        break missingId;
      }

      id = R.id.capture_date;
      TextView captureDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captureDate == null) {
        break missingId;
      }

      id = R.id.color_space_title;
      TextView colorSpaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (colorSpaceTitle == null) {
        break missingId;
      }

      id = R.id.color_space_value;
      TextView colorSpaceValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (colorSpaceValue == null) {
        break missingId;
      }

      // A view with this id but of another class throws ClassCastException here instead of the
      // missing-view NullPointerException.
      id = R.id.coordinates_row;
      LinearLayout coordinatesRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinatesRow == null) {
        break missingId;
      }

      id = R.id.coordinates_title;
      TextView coordinatesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coordinatesTitle == null) {
        break missingId;
      }

      id = R.id.coordinates_value;
      TextView coordinatesValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coordinatesValue == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView filePath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.flash_title;
      TextView flashTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (flashTitle == null) {
        break missingId;
      }

      id = R.id.flash_value;
      TextView flashValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (flashValue == null) {
        break missingId;
      }

      id = R.id.focal_length_title;
      TextView focalLengthTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (focalLengthTitle == null) {
        break missingId;
      }

      id = R.id.focal_length_value;
      TextView focalLengthValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (focalLengthValue == null) {
        break missingId;
      }

      // Worked case: if R.id.image is absent but all earlier ids resolve, twenty lookups succeed,
      // this one returns null, and the exception names R.id.image's resource entry; lookups after
      // it are not attempted.
      id = R.id.image;
      PhotoView image = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_dimensions;
      TextView imageDimensions = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageDimensions == null) {
        break missingId;
      }

      id = R.id.iso_title;
      TextView isoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (isoTitle == null) {
        break missingId;
      }

      id = R.id.iso_value;
      TextView isoValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (isoValue == null) {
        break missingId;
      }

      id = R.id.last_modified;
      TextView lastModified = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.location_value;
      TextView locationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationValue == null) {
        break missingId;
      }

      // Each lookup depends only on rootView and its id, so reordering these steps changes nothing
      // but which id is reported when several are missing.
      id = R.id.map_button;
      ImageButton mapButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.section_image;
      LinearLayout sectionImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionImage == null) {
        break missingId;
      }

      id = R.id.section_video;
      LinearLayout sectionVideo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionVideo == null) {
        break missingId;
      }

      id = R.id.shutter_title;
      TextView shutterTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shutterTitle == null) {
        break missingId;
      }

      id = R.id.shutter_value;
      TextView shutterValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shutterValue == null) {
        break missingId;
      }

      id = R.id.timezone_value;
      TextView timezoneValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timezoneValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Any VideoView subclass satisfies this cast; a view of another class with this id does not.
      id = R.id.video;
      VideoView video = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_bitrate;
      TextView videoBitrate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoBitrate == null) {
        break missingId;
      }

      id = R.id.video_bitrate_title;
      TextView videoBitrateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoBitrateTitle == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_framerate;
      TextView videoFramerate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFramerate == null) {
        break missingId;
      }

      id = R.id.video_framerate_title;
      TextView videoFramerateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFramerateTitle == null) {
        break missingId;
      }

      id = R.id.video_resolution;
      TextView videoResolution = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoResolution == null) {
        break missingId;
      }

      id = R.id.video_rotation;
      TextView videoRotation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoRotation == null) {
        break missingId;
      }

      id = R.id.video_rotation_title;
      TextView videoRotationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoRotationTitle == null) {
        break missingId;
      }

      // Reached only after all 42 lookups return non-null; the root cast comes last, so a root
      // that is not a CoordinatorLayout is detected only once every child has resolved.
      return new FilePreviewBinding((CoordinatorLayout) rootView, altitudeTitle, altitudeValue,
          apertureTitle, apertureValue, appBar, cameraTitle, cameraValue, captureDate,
          colorSpaceTitle, colorSpaceValue, coordinatesRow, coordinatesTitle, coordinatesValue,
          filePath, fileSize, filename, flashTitle, flashValue, focalLengthTitle, focalLengthValue,
          image, imageDimensions, isoTitle, isoValue, lastModified, locationValue, mapButton,
          sectionImage, sectionVideo, shutterTitle, shutterValue, timezoneValue, toolbar, video,
          videoBitrate, videoBitrateTitle, videoDuration, videoFramerate, videoFramerateTitle,
          videoResolution, videoRotation, videoRotationTitle);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
