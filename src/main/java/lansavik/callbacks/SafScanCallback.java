/*
 * Same shape as FileScanCallback, but updates go to invokeUpdateProgress rather than
 * invokeUpdateProgressData, so swapping the two callbacks would route each scan's updates to the
 * other method.
 */
package lansavik.callbacks;

import androidx.work.Data;

import app.util.WorkCallback;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Forwards each document-tree scan update to invokeUpdateProgress on the captured fragment.
 */
public final class SafScanCallback implements WorkCallback {

    public final ParseFilenameMainFragment fragment;

    public SafScanCallback(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override
    public final void onResult(Data data) {
        ParseFilenameMainFragment.invokeUpdateProgress(this.fragment, data);
    }
}
