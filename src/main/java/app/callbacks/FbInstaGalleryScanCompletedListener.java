/*
 * Receives MediaScannerConnection completion callbacks, one per scanned path. Each path and its
 * resulting Uri go to FbInstaGalleryFixFragment.onMediaScanned together with a counter, a
 * CountDownLatch, the expected total and a FileLogger. The same objects go out on every callback,
 * so state accumulates across all scans reported to this listener.
 */
package app.callbacks;

import android.media.MediaScannerConnection;
import android.net.Uri;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.FileLogger;

public final class FbInstaGalleryScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * AtomicInteger and CountDownLatch both accept updates from several threads without extra
     * locking. Total is a plain int that is fixed at construction.
     */
    public final AtomicInteger counter;
    public final CountDownLatch latch;
    public final int total;
    public final FileLogger tracker;

    public FbInstaGalleryScanCompletedListener(AtomicInteger counter,
                                               CountDownLatch latch,
                                               int total,
                                               FileLogger tracker) {

        this.counter = counter;
        this.latch = latch;
        this.total = total;
        this.tracker = tracker;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        FbInstaGalleryFixFragment.onMediaScanned(counter,
                latch,
                total,
                tracker,
                path,
                uri);
    }
}
