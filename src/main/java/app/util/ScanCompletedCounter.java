/*
 * Counts finished media scans in a shared array slot so that scanFilesAsync's wait loop knows when
 * its batch has completed.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedCounter implements MediaScannerConnection.OnScanCompletedListener {
    final int[] count;

    ScanCompletedCounter(int[] countVar) {
        count = countVar;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Counts each completed scan
        count[0]++;
    }
}
