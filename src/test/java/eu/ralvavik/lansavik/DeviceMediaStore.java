/*
 * Fills Robolectric's media provider with a row for each image and video under a folder tree, so
 * queries that go through the content resolver find the files.
 */
package eu.ralvavik.lansavik;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.util.Objects;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

/**
 * The device's media store for runs and tests: Robolectric's media provider, into which index() enters a row for each
 * photo and video under a folder, as the device's media scanner does.
 */
public final class DeviceMediaStore {
  /**
   * Only static members, so no instance is made.
   */
  private DeviceMediaStore() {
  }

  public static void register() {
    // Call this before index: it makes content resolver calls to MediaStore's authority reach the
    // fake provider.
    Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
  }

  public static void index(Context context, File dir) {
    // listFiles gives null for a non-directory or on an I/O error; that is treated as an empty
    // folder, so nothing is indexed.
    for (File f : Objects.requireNonNullElse(dir.listFiles(), new File[0])) {
      // The extension is the text after the last dot, lower-cased (a.JPG gives jpg); with no dot
      // the whole name is used, and an unknown type becomes the string "null", which matches
      // neither prefix.
      String type = String.valueOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase()));
      // Folders are walked recursively whatever their name.
      if (f.isDirectory()) index(context, f);
      else if (type.startsWith("image/") || type.startsWith("video/")) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        // The row is inserted with only the display name; the path and media type are then written
        // by updating the returned uri.
        Uri uri = context.getContentResolver().insert(type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        row.clear();
        row.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        context.getContentResolver().update(uri, row, null, null);
      }
    }
  }
}
