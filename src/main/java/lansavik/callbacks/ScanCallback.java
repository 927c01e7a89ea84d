/*
 * Progress here arrives as a Bundle through FileScanner's ProgressListener rather than as
 * WorkManager Data, which is why it has its own target, invokeUpdateProgressFromBundle, on the
 * captured fragment.
 */
package lansavik.callbacks;

import android.os.Bundle;

import app.smb.FileScanner;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Forwards each SMB scan progress bundle to invokeUpdateProgressFromBundle on the captured
 * fragment.
 */
public final class ScanCallback implements FileScanner.ProgressListener {

    /**
     * Kept for the callback's whole life, so a scanner holding this listener also keeps the
     * fragment reachable.
     */
    public final ParseFilenameMainFragment fragment;

    public ScanCallback(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override
    public final void onProgress(Bundle data) {
        ParseFilenameMainFragment.invokeUpdateProgressFromBundle(this.fragment, data);
    }
}
