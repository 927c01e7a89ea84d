package eu.ralvavik.lansavik;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The device's media scanner, which answers each scanned path (Robolectric's records the paths and never answers).
 * Use it with @Config(shadows = DeviceMediaScanner.class); ShadowMediaScannerConnection.getSavedPaths() lists the paths.
 */
@Implements(MediaScannerConnection.class)
public class DeviceMediaScanner extends ShadowMediaScannerConnection {
  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
    ShadowMediaScannerConnection.scanFile(context, paths, types, done);
    for (int i = 0; done != null && paths != null && i < paths.length; i++) done.onScanCompleted(paths[i], null);
  }
}
