/*
 * Shows one file's details: general facts from the FileItem at once, then image or video metadata
 * read on a single background thread and posted back to the main thread. launch parks the file in
 * a static field and onCreate takes it and clears it, so each launch is shown once. showFileInfo
 * fills the general rows and placeholders, then loadMetadataByType picks a loader by file name.
 * Each loader first posts a call that reveals its sections, then gathers values with every read
 * failing on its own, and finally posts one apply call. Coordinates kept in fields by the apply
 * methods drive the map button.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import androidx.exifinterface.media.ExifInterface;

import eu.ralvavik.lansavik.R;

import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.ExifHelper;
import app.util.MediaFileTypes;
import eu.ralvavik.lansavik.utils.Localization;

import app.model.MediaItem;
import app.databinding.FilePreviewBinding;
import app.callbacks2.FilePreviewClickListener;
import app.callbacks2.FilePreviewRunnable;
import app.callbacks2.FilePreviewRunnableS;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preview of a file. Shows general metadata, plus image or video preview
 * depending on the file type. Non-media files only display general file
 * information.
 */
public class FilePreviewActivity extends EdgeToEdgeActivity {

	/**
	 * Temporary holder for the file to preview, set by {@link #start(Context, MediaItem)}, read in
	 * {@link #onCreate(android.os.Bundle)} and cleared when the activity finishes.
	 */
	public static MediaItem pendingFile;

	/**
	 * Assigned in onCreate before showFileInfo runs, so every posted UI update finds it set.
	 */
	private FilePreviewBinding binding;
	/**
	 * One worker thread, so metadata loads run one at a time; onDestroy shuts it down.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Every view update from the worker goes through this handler, which runs posts in the order
	 * they were made, so a loader's reveal call always runs before its apply call.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// Decimal coordinates retained for opening the Google Maps app
	private double latitude = Double.NaN;
	/**
	 * Both stay NaN until an apply method receives coordinates; onLocationClicked does nothing
	 * while either is NaN.
	 */
	private double longitude = Double.NaN;


	/**
	 * @param makeStr  Camera manufacturer (e.g. "Apple"); may be null or empty
	 * @param modelStr Camera model (e.g. "iPhone 13"); may be null or empty
	 * @return The camera make and model joined together,
	 *         or null if both are empty
	 */
	private static String joinMakeModel(String makeStr, String modelStr) {
		// Either part may be missing; a lone non-empty part is returned on its own.
		if (TextUtils.isEmpty(makeStr) && TextUtils.isEmpty(modelStr)) {
			return null;
		}
		if (TextUtils.isEmpty(makeStr)) {
			return modelStr;
		}
		if (TextUtils.isEmpty(modelStr)) {
			return makeStr;
		}
		// Avoids doubling the maker when the model already includes it: make "Canon" with model
		// "Canon EOS R5" gives "Canon EOS R5", while "Apple" with "iPhone 13" gives "Apple iPhone
		// 13". The match is case-sensitive.
		if (modelStr.startsWith(makeStr)) {
			return modelStr;
		}
		return makeStr + " " + modelStr;
	}


	/**
	 * @return The GPS altitude formatted in meters (e.g. "120 m"),
	 *         respecting the above-/below-sea-level reference, or null if not set
	 */
	private static String formatAltitude(ExifInterface exif) {
		try {
			// The raw tag is checked first because getAttributeDouble returns the given default
			// when the tag is absent or unreadable; Double.MIN_VALUE serves as that "no value"
			// marker.
			if (TextUtils.isEmpty(exif.getAttribute("GPSAltitude"))) {
				return null;
			}
			double altitude = exif.getAttributeDouble("GPSAltitude", Double.MIN_VALUE);
			if (altitude == Double.MIN_VALUE) {
				return null;
			}
			// GPSAltitudeRef: 0 = above sea level, 1 = below sea level
			if (exif.getAttributeInt("GPSAltitudeRef", 0) == 1) {
				altitude = -altitude;
			}
			// Rounds to whole meters: 120.4 with reference 1 gives "-120 m".
			return String.format(Locale.getDefault(), "%.0f m", altitude);
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * @return e.g. "f/2.8" or null if not set
	 */
	private static String formatAperture(String fNumberStr) {
		if (TextUtils.isEmpty(fNumberStr)) {
			return null;
		}
		try {
			// "2.8" becomes "f/2.8", and "2" becomes "f/2.0"; text that does not parse is kept
			// after "f/".
			double fNumber = Double.parseDouble(fNumberStr);
			return String.format(Locale.US, "f/%.1f", fNumber);
		} catch (Exception e) {
			return "f/" + fNumberStr;
		}
	}


	/**
	 * @param bitrateStr Bitrate in bits per second, as a string
	 * @return The bitrate formatted in kbps or Mbps, or the raw string if it cannot be parsed,
	 *         or null if not set
	 */
	private static String formatBitrate(String bitrateStr) {
		if (TextUtils.isEmpty(bitrateStr)) {
			return null;
		}
		try {
			long bps = Long.parseLong(bitrateStr);
			// Uses decimal steps of 1000: 4500000 gives "4.5 Mbps", 128000 gives "128 kbps", 800
			// gives "800 bps". Non-numeric input is returned unchanged.
			if (bps >= 1_000_000) {
				return String.format(Locale.getDefault(), "%.1f Mbps", bps / 1_000_000.0);
			} else if (bps >= 1000) {
				return String.format(Locale.getDefault(), "%.0f kbps", bps / 1000.0);
			} else {
				return bps + " bps";
			}
		} catch (Exception e) {
			return bitrateStr;
		}
	}


	/**
	 * @param colorSpace The EXIF ColorSpace tag value (1 = sRGB, 65535 = Uncalibrated)
	 * @return The color space name, or null if unknown
	 */
	private static String formatColorSpace(int colorSpace) {
		// Any other value, including the -1 default used when the tag is missing, yields null.
		return switch (colorSpace) {
			case 1 -> "sRGB";
			case 65535 -> "Uncalibrated";
			default -> null;
		};
	}


	/**
	 * @param durationMs Duration in milliseconds
	 * @return The duration formatted as "m:ss" or "h:mm:ss" depending on length
	 */
	private static String formatDuration(long durationMs) {
		// Integer division drops fractions: 3725000 ms is 3725 s, which is 1 h 2 min 5 s and gives
		// "1:02:05"; 65000 ms gives "1:05".
		long totalSeconds = durationMs / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;

		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
		}
	}


	private static String formatFileSize(long bytes) {
		// Uses binary steps of 1024: 1536 gives "1.5 KB", and exactly 1048576 gives "1.0 MB".
		if (bytes < 1024) {
			return bytes + " B";
		}
		if (bytes < 1_048_576) {
			return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
		}
		if (bytes < 1_073_741_824) {
			return String.format(Locale.getDefault(), "%.1f MB", bytes / 1_048_576.0);
		}
		return String.format(Locale.getDefault(), "%.1f GB", bytes / 1_073_741_824.0);
	}


	/**
	 * @param flash Bitmask value (1 = fired)
	 * @return The translated flash description, or null if flash info is not available
	 */
	private String formatFlash(int flash) {
		// The -1 default passed when the Flash tag is missing maps to null here.
		if (flash < 0) {
			return null;
		}
		// Only bit 0 is tested; the other bits of the value do not affect the text.
		return (flash & 1) != 0
				? getString(R.string.preview_flash_fired)
				: getString(R.string.preview_flash_not_fired);
	}


	/**
	 * @param mm Focal length in millimeters
	 * @return e.g. "28 mm" or null if not set
	 */
	private static String formatFocalLength(double mm) {
		// Zero, negative values and the -1 default all give null.
		if (mm <= 0) {
			return null;
		}
		// Show an integer if the value is round, one decimal otherwise
		if (mm == Math.floor(mm)) {
			// 28.0 gives "28 mm" and 5.1 gives "5.1 mm".
			return String.format(Locale.US, "%.0f mm", mm);
		} else {
			return String.format(Locale.US, "%.1f mm", mm);
		}
	}


	/**
	 * @param time Exposure time as a decimal string (e.g. "0.005") or as a
	 *             fraction (e.g. "1/200")
	 * @return The exposure time formatted for display, or null if not set
	 */
	private static String formatExposureTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			double seconds;
			// "1/200" is split at the slash into 1 and 200, giving 0.005 s. Only the first two
			// parts are used.
			if (time.contains("/")) {
				String[] parts = time.split("/");
				double numerator = Double.parseDouble(parts[0]);
				double denominator = Double.parseDouble(parts[1]);
				seconds = numerator / denominator;
			} else {
				seconds = Double.parseDouble(time);
			}
			// Values of one second or more keep one decimal: 2.5 gives "2.5 s".
			if (seconds >= 1) {
				return String.format(Locale.US, "%.1f s", seconds);
			} else {
				// Show as a fraction (1/x) for sub-second values
				int denominator = (int) Math.round(1.0 / seconds);
				return "1/" + denominator + " s";
			}
		} catch (Exception e) {
			return time + " s";
		}
	}


	private void loadMetadataByType(MediaItem file, SimpleDateFormat dateFormat) {
		// Runs on the executor thread. Names that are neither image nor video load nothing more,
		// so only the general rows and the placeholders set in showFileInfo remain.
		if (MediaFileTypes.isImageFile(file.getName())) {
			loadImageMetadata(file, dateFormat);
		} else if (MediaFileTypes.isVideoFile(file.getName())) {
			loadVideoMetadata(file, dateFormat);
		}
	}


	/**
	 * Shows the image sections with "not available" placeholders. Called once
	 * the preview is confirmed to be an image file, so that general-only files
	 * never display these sections.
	 */
	private void showMetadataUnavailable() {
		// Posted at the start of loadImageMetadata. Because the handler keeps post order, the
		// placeholder dimensions are set before applyImageMetadata can replace them.
		binding.image.setVisibility(View.VISIBLE);
		binding.sectionImage.setVisibility(View.VISIBLE);
		binding.imageDimensions.setText(R.string.preview_not_available);
	}


	private void applyImageMetadata(String date, SimpleDateFormat dateFormat, String timeZone,
									String gpsTimeZoneLabel, String location, String altitude, String cameraText, String apertureStr,
									String exposureStr, String isoStr, int width, int height, Bitmap bitmap, double[] latLong) {
		// Runs on the main thread. Each row changes only when its value is present, so a missing
		// value leaves the placeholder or the hidden row as it was.
		if (!TextUtils.isEmpty(date)) {
			// A parsable date is re-rendered in the shared format; otherwise the raw metadata
			// string is shown.
			try {
				Date parsedDate = DateUtils.parseExifDate(date);
				binding.captureDate.setText(dateFormat.format(parsedDate));
			} catch (Exception e) {
				binding.captureDate.setText(date);
			}
		}
		// Prefer the timezone offset; fall back to the GPS-derived label only
		// when no offset is available
		if (!TextUtils.isEmpty(timeZone)) {
			binding.timezoneValue.setText(timeZone);
		} else if (!TextUtils.isEmpty(gpsTimeZoneLabel)) {
			binding.timezoneValue.setText(gpsTimeZoneLabel);
		}
		if (!TextUtils.isEmpty(location)) {
			binding.locationValue.setText(location);
		}
		if (!TextUtils.isEmpty(altitude)) {
			// Label and value are made visible together; no shown code hides them again.
			binding.altitudeTitle.setVisibility(View.VISIBLE);
			binding.altitudeValue.setVisibility(View.VISIBLE);
			binding.altitudeValue.setText(altitude);
		}
		if (!TextUtils.isEmpty(cameraText)) {
			binding.cameraTitle.setVisibility(View.VISIBLE);
			binding.cameraValue.setVisibility(View.VISIBLE);
			binding.cameraValue.setText(cameraText);
		}
		if (!TextUtils.isEmpty(apertureStr)) {
			binding.apertureTitle.setVisibility(View.VISIBLE);
			binding.apertureValue.setVisibility(View.VISIBLE);
			binding.apertureValue.setText(apertureStr);
		}
		if (!TextUtils.isEmpty(exposureStr)) {
			binding.shutterTitle.setVisibility(View.VISIBLE);
			binding.shutterValue.setVisibility(View.VISIBLE);
			binding.shutterValue.setText(exposureStr);
		}
		if (!TextUtils.isEmpty(isoStr)) {
			binding.isoTitle.setVisibility(View.VISIBLE);
			binding.isoValue.setVisibility(View.VISIBLE);
			binding.isoValue.setText(isoStr);
		}
		// Zero or negative sizes, for example from a failed bounds decode, keep the "not
		// available" text.
		if (width > 0 && height > 0) {
			binding.imageDimensions.setText(width + " \u00D7 " + height + " px");
		}
		if (bitmap != null) {
			binding.image.setImageBitmap(bitmap);
		}
		// The coordinates are stored in the fields for the map button and shown with six decimals,
		// for example "48.208200°, 16.373800°".
		if (latLong != null && latLong.length >= 2) {
			latitude = latLong[0];
			longitude = latLong[1];
			String coords = String.format(Locale.US, "%.6f\u00B0, %.6f\u00B0", latLong[0], latLong[1]);
			binding.coordinatesRow.setVisibility(View.VISIBLE);
			binding.coordinatesTitle.setVisibility(View.VISIBLE);
			binding.coordinatesValue.setText(coords);
		}
	}


	private void showVideoPreview(MediaItem file) {
		// Posted from loadVideoMetadata, so it runs on the main thread before applyVideoMetadata.
		// Playback uses the file path, while metadata is read through the file's URI.
		binding.video.setVisibility(View.VISIBLE);
		binding.sectionVideo.setVisibility(View.VISIBLE);
		binding.videoResolution.setText(R.string.preview_not_available);
		binding.videoDuration.setText(R.string.preview_not_available);
		try {
			binding.video.setVideoPath(file.getPath2());
			MediaController mediaController = new MediaController(this);
			binding.video.setMediaController(mediaController);
			mediaController.setAnchorView(binding.video);
			binding.video.requestFocus();
			binding.video.start();
		} catch (Exception e) {
			// Video playback may fail on unsupported formats; metadata is still shown
		}
	}


	private void applyVideoMetadata(Date dateObj, SimpleDateFormat dateFormat, String width,
									String height, String duration, String bitrateStr, String fpsStr,
									String rotation, String timeZone, String gpsTimeZoneLabel, String location,
									double[] latLong) {
		// Dates that DateUtils.isUnset reports are treated like missing ones and keep the
		// placeholder.
		if (dateObj != null && !DateUtils.isUnixEpoch(dateObj)) {
			binding.captureDate.setText(dateFormat.format(dateObj));
		}
		// Dimensions are shown only when both width and height were extracted.
		if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
			binding.videoResolution.setText(width + " \u00D7 " + height + " px");
		}
		if (!TextUtils.isEmpty(duration)) {
			binding.videoDuration.setText(duration);
		}
		if (!TextUtils.isEmpty(bitrateStr)) {
			binding.videoBitrateTitle.setVisibility(View.VISIBLE);
			binding.videoBitrate.setVisibility(View.VISIBLE);
			binding.videoBitrate.setText(bitrateStr);
		}
		if (!TextUtils.isEmpty(fpsStr)) {
			binding.videoFramerateTitle.setVisibility(View.VISIBLE);
			binding.videoFramerate.setVisibility(View.VISIBLE);
			binding.videoFramerate.setText(fpsStr);
		}
		if (!TextUtils.isEmpty(rotation)) {
			binding.videoRotationTitle.setVisibility(View.VISIBLE);
			binding.videoRotation.setVisibility(View.VISIBLE);
			binding.videoRotation.setText(rotation);
		}
		// Prefer the offset; fall back to the GPS-derived label
		if (!TextUtils.isEmpty(timeZone)) {
			binding.timezoneValue.setText(timeZone);
		} else if (!TextUtils.isEmpty(gpsTimeZoneLabel)) {
			binding.timezoneValue.setText(gpsTimeZoneLabel);
		}
		if (!TextUtils.isEmpty(location)) {
			binding.locationValue.setText(location);
		}
		if (latLong != null && latLong.length >= 2) {
			latitude = latLong[0];
			longitude = latLong[1];
			String coords = String.format(Locale.US, "%.6f\u00B0, %.6f\u00B0", latLong[0], latLong[1]);
			binding.coordinatesRow.setVisibility(View.VISIBLE);
			binding.coordinatesTitle.setVisibility(View.VISIBLE);
			binding.coordinatesValue.setText(coords);
		}
	}


	/**
	 * Wired to the map button in onCreate.
	 */
	private void onLocationClicked(View v) {
		// Coordinates are only present when the file carries GPS metadata
		if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
			openLocationInMaps(latitude, longitude);
		}
	}


	private void showFileInfo(MediaItem file) {
		// Shared with the loaders, which only pass it on; it formats only on the main thread, here
		// and in the apply methods.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());

		// General info is always available from the FileItem itself
		binding.filename.setText(file.getName());
		binding.filePath.setText(file.getPath2());
		binding.fileSize.setText(formatFileSize(file.getLength()));
		// lastModified is taken as epoch milliseconds.
		binding.lastModified.setText(dateFormat.format(new Date(file.lastModified())));

		// Media-specific info starts as "not available" and is filled in
		// once metadata has been read for a supported image or video
		binding.captureDate.setText(R.string.preview_not_available);
		binding.timezoneValue.setText(R.string.preview_not_available);
		binding.locationValue.setText(R.string.preview_not_available);

		// Read file metadata on a background thread: the raw file/content URI
		// reads used for EXIF, geocoding and MediaMetadataRetriever are blocking
		executor.execute(new FilePreviewRunnable(this, file, dateFormat));
	}


	/**
	 * Runs on the executor thread and ends with a single post of all gathered values.
	 */
	private void loadImageMetadata(MediaItem file, SimpleDateFormat dateFormat) {
		// The file is confirmed to be a supported image: reveal the image sections
		mainHandler.post(this::showMetadataUnavailable);

		// Each read has its own try block, so one failing source does not discard the values from
		// the others.
		String date = null;
		try {
			date = ExifHelper.getDateFromExif(this, file);
		} catch (Exception ignored) {
		}
		String timeZone = null;
		try {
			timeZone = ExifHelper.getOffsetTime(file);
		} catch (Exception ignored) {
		}
		double[] latLong = null;
		try {
			latLong = ExifHelper.getGpsLatLong(file);
		} catch (Exception ignored) {
		}
		String altitude = null;
		String apertureStr = null;
		String exposureStr = null;
		String isoStr = null;
		String make = null;
		String model = null;
		try {
			// All camera tags come from one parse of the stream. A failure part-way leaves the
			// values read before it and null for the rest.
			ExifInterface exif = new ExifInterface(file.getInputStream());
			make = exif.getAttribute("Make");
			model = exif.getAttribute("Model");
			apertureStr = formatAperture(exif.getAttribute("FNumber"));
			exposureStr = formatExposureTime(exif.getAttribute("ExposureTime"));
			String isoValue = exif.getAttribute("PhotographicSensitivity");
			// A value of 100 becomes "ISO 100".
			isoStr = TextUtils.isEmpty(isoValue) ? null : "ISO " + isoValue;
			formatFocalLength(exif.getAttributeDouble("FocalLength", -1));
			altitude = formatAltitude(exif);
			formatFlash(exif.getAttributeInt("Flash", -1));
			formatColorSpace(exif.getAttributeInt("ColorSpace", -1));
			file.closeStream();
		} catch (Exception ignored) {
		}
		// GPS-derived timezone label, only when no timezone offset was found
		String gpsTimeZoneLabel = null;
		// Only whether a GPS time zone exists matters; its value is not shown, only a fixed label.
		if (TextUtils.isEmpty(timeZone)) {
			try {
				if (ExifHelper.getGpsDate(file) != null) {
					gpsTimeZoneLabel = getString(R.string.preview_timezone_gps);
				}
			} catch (Exception ignored) {
				// Timezone lookup is best-effort
			}
		}
		// describeLocation may block on the geocoder, which is one reason this runs off the main
		// thread.
		String location = describeLocation(latLong);
		String cameraText = joinMakeModel(make, model);

		Bitmap bitmap = null;
		int width = 0;
		int height = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the bounds, so width and height are the stored full size
			// even though the shown bitmap may be downsampled.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(file.getInputStream(), null, options);
			file.closeStream();
			width = options.outWidth;
			height = options.outHeight;
			options.inJustDecodeBounds = false;
			// The sample size comes from BitmapUtils.calculateSampleSize with a 1000 × 1000
			// target, and the second pass decodes the pixels at that size.
			options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 1000, 1000);
			bitmap = BitmapFactory.decodeStream(file.getInputStream(), null, options);
			file.closeStream();
		} catch (Exception ignored) {
		}
		if (bitmap != null) {
			try {
				ExifInterface exif = new ExifInterface(file.getInputStream());
				// Standard EXIF orientation values map to rotations: 6 turns 90°, 3 turns 180°,
				// and 8 turns 270°. Other values, including the default 1, leave the matrix
				// unrotated.
				int orientation = exif.getAttributeInt("Orientation", 1);
				Matrix matrix = new Matrix();
				if (orientation == 6) {
					matrix.postRotate(90);
				} else if (orientation == 3) {
					matrix.postRotate(180);
				} else if (orientation == 8) {
					matrix.postRotate(270);
				}
				// The dimension text still uses the stored width and height read before rotation.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				file.closeStream();
			} catch (Exception ignored) {
				// Keep the unrotated bitmap if rotation fails
			}
		}
		// Lambdas can capture only effectively final locals, and the variables above are
		// reassigned, so they are copied before posting.
		String date2 = date;
		String timeZone2 = timeZone;
		String gpsTimeZoneLabel2 = gpsTimeZoneLabel;
		double[] latLong2 = latLong;
		String location2 = location;
		String altitude2 = altitude;
		String cameraText2 = cameraText;
		String apertureStr2 = apertureStr;
		String exposureStr2 = exposureStr;
		String isoStr2 = isoStr;
		int width2 = width;
		int height2 = height;
		Bitmap bitmap2 = bitmap;
		// One post applies every image value at once on the main thread.
		mainHandler.post(() -> applyImageMetadata(date2, dateFormat, timeZone2, gpsTimeZoneLabel2,
				location2, altitude2, cameraText2, apertureStr2, exposureStr2, isoStr2, width2, height2,
				bitmap2, latLong2));
	}


	/**
	 * Runs on the executor thread and mirrors loadImageMetadata, except that playback is started
	 * by the first post.
	 */
	private void loadVideoMetadata(MediaItem file, SimpleDateFormat dateFormat) {
		// The file is confirmed to be a supported video: reveal the video
		// sections and start playback
		mainHandler.post(new FilePreviewRunnableS(this, file));

		Date dateObj = null;
		try {
			// The date comes from DateUtils.readDateTaken as a Date, not as a string as in the
			// image path.
			dateObj = DateUtils.extractVideoDate(this, file);
		} catch (Exception ignored) {
		}
		String timeZone = null;
		try {
			timeZone = ExifHelper.getOffsetTime(file);
		} catch (Exception ignored) {
		}
		double[] latLong = null;
		try {
			latLong = ExifHelper.getGpsLatLong(file);
		} catch (Exception ignored) {
		}
		// GPS-derived timezone label, only when no timezone offset was found
		String gpsTimeZoneLabel = null;
		// As with images, only whether a GPS time zone exists decides the label.
		if (TextUtils.isEmpty(timeZone)) {
			try {
				if (ExifHelper.getGpsDate(file) != null) {
					gpsTimeZoneLabel = getString(R.string.preview_timezone_gps);
				}
			} catch (Exception ignored) {
				// Timezone lookup is best-effort
			}
		}
		String location = describeLocation(latLong);
		String width = null;
		String height = null;
		String durationStr = null;
		String bitrateStr = null;
		String fpsStr = null;
		String rotation = null;
		// Created outside the try block so the finally block can release it on every path.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Opened read-only through the content resolver; try-with-resources closes the descriptor
		// even when extraction throws.
		try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(file.getUri(), "r")) {
			if (pfd != null) {
				retriever.setDataSource(pfd.getFileDescriptor());
				width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if (durationValue != null) {
					// Duration is in milliseconds; a non-numeric value throws and skips the
					// remaining fields.
					durationStr = formatDuration(Long.parseLong(durationValue));
				}
				bitrateStr = formatBitrate(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
				String fpsValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
				// The capture frame rate is often absent, in which case no fps row appears.
				if (!TextUtils.isEmpty(fpsValue)) {
					fpsStr = fpsValue + " fps";
				}
				String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
				if (!TextUtils.isEmpty(rotationValue)) {
					// "90" becomes "90°".
					rotation = rotationValue + "\u00B0";
				}
			}
		} catch (Exception ignored) {
			// Metadata extraction failed: values read so far are kept
		} finally {
			try {
				// Release failures are ignored, so they cannot stop the apply call from being
				// posted.
				retriever.release();
			} catch (Exception ignored) {
			}
		}
		// Copied into effectively final locals for the lambda, as in loadImageMetadata.
		Date dateObj2 = dateObj;
		String width2 = width;
		String height2 = height;
		String durationStr2 = durationStr;
		String bitrateStr2 = bitrateStr;
		String fpsStr2 = fpsStr;
		String rotation2 = rotation;
		String timeZone2 = timeZone;
		String gpsTimeZoneLabel2 = gpsTimeZoneLabel;
		double[] latLong2 = latLong;
		String location2 = location;
		mainHandler.post(() -> applyVideoMetadata(dateObj2, dateFormat, width2, height2, durationStr2,
				bitrateStr2, fpsStr2, rotation2, timeZone2, gpsTimeZoneLabel2, location2, latLong2));
	}


	private void openLocationInMaps(double lat, double lon) {
		// The coordinates are added with Double's default text form, for example 48.2082 and
		// 16.3738.
		String geoUrl = "http://maps.google.com/maps?q=loc:" + lat + "," + lon;
		// The maps app package is tried first; if starting it throws, the package is cleared so
		// any app that handles the view intent can open the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUrl));
		intent.setPackage("com.google.android.apps.maps");
		try {
			startActivity(intent);
		} catch (Exception e) {
			intent.setPackage(null);
			try {
				startActivity(intent);
			} catch (Exception ignored) {
				// No app can handle the maps intent
			}
		}
	}


	/**
	 * @return A human-readable place name (e.g. "Vienna, Austria") or the
	 *         raw coordinates if no address can be resolved; null if no location
	 */
	private String describeLocation(double[] latLong) {
		// Called only from the loaders on the worker thread, because the geocoder lookup can
		// block. Its locals shadow the coordinate fields.
		if (latLong == null) {
			return null;
		}
		double latitude = latLong[0];
		double longitude = latLong[1];
		try {
			if (Geocoder.isPresent()) {
				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					String locality = address.getLocality();
					String country = address.getCountryName();
					// Prefers "locality, country", then the country alone, then the locality
					// alone. An address with neither falls through to the coordinate text.
					if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(country)) {
						return locality + ", " + country;
					} else if (!TextUtils.isEmpty(country)) {
						return country;
					} else if (!TextUtils.isEmpty(locality)) {
						return locality;
					}
				}
			}
		} catch (Exception ignored) {
			// Fall back to raw coordinates below
		}
		// The fallback uses five decimals, for example "48.20820°, 16.37380°".
		return String.format(Locale.US, "%.5f\u00B0, %.5f\u00B0", latitude, longitude);
	}


	// --- Static API ---

	public static void start(Context context, MediaItem file) {
		// Only one file can be pending at a time: a second launch before onCreate runs replaces
		// the first.
		pendingFile = file;
		Intent intent = new Intent(context, FilePreviewActivity.class);
		context.startActivity(intent);
	}

	public static void invokeOnLocationClicked(FilePreviewActivity activity, View v) {
		activity.onLocationClicked(v);
	}

	public static void invokeLoadPreviewByType(FilePreviewActivity activity, MediaItem file, SimpleDateFormat dateFormat) {
		activity.loadMetadataByType(file, dateFormat);
	}

	public static void invokeShowVideoPreview(FilePreviewActivity activity, MediaItem file) {
		activity.showVideoPreview(file);
	}

	// --- Lifecycle ---

	@Override
	protected void attachBaseContext(Context newBase) {
		// Resources for the activity, and so every getString here, come from the context that
		// LocaleWrapper.wrap returns.
		super.attachBaseContext(Localization.updateResources(newBase));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = FilePreviewBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The file stays until the activity finishes, so a recreated instance shows it again.
		MediaItem file = pendingFile;
		if (file == null) {
			finish();
			return;
		}

		setTitle(file.getName());
		setSupportActionBar(binding.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// Clicks do nothing until an apply method has stored coordinates.
		binding.mapButton.setOnClickListener(new FilePreviewClickListener(this));
		showFileInfo(file);
	}


	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar's up arrow acts like the back button.
		onBackPressed();
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) pendingFile = null;
		// Stop any in-flight metadata work so callbacks cannot reach the
		// destroyed activity after the user leaves the preview
		executor.shutdownNow();
		// The null token removes every pending post, including reveal and apply calls that have
		// not run yet.
		mainHandler.removeCallbacksAndMessages(null);
	}

}
