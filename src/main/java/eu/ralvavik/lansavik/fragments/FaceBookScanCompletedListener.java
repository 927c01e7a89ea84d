/*
 * Forwards a MediaScannerConnection completion callback to the fragment's onFaceBookScanCompleted.
 * The Logger, IFile and AtomicBoolean captured at construction travel with it. The scanned path
 * and content Uri from the scanner are passed through as received.
 */
package eu.ralvavik.lansavik.fragments;

import android.media.MediaScannerConnection;
import android.net.Uri;

import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FaceBookScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final FixedModifiedDateFragment fragment;
    public final Logger logger;
    public final IFile file;
    public final AtomicBoolean atomicBoolean;

    public FaceBookScanCompletedListener(FixedModifiedDateFragment fixedModifiedDateFragment, Logger logger, IFile file, AtomicBoolean atomicBoolean) {
        this.fragment = fixedModifiedDateFragment;
        this.logger = logger;
        this.file = file;
        this.atomicBoolean = atomicBoolean;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        FixedModifiedDateFragment fixedModifiedDateFragment = this.fragment;
        Logger logger = this.logger;
        IFile file = this.file;
        AtomicBoolean atomicBoolean = this.atomicBoolean;
        // The scanner passes a null uri when scanning failed; it is forwarded unchecked, so
        // onFaceBookScanCompleted must handle null.
        fixedModifiedDateFragment.onFaceBookScanCompleted(logger, file, atomicBoolean, str, uri);
    }
}
