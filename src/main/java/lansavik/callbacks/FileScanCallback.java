/*
 * Adapts WorkCallback to the parse-filename fragment: each Data update goes unchanged to a static
 * method of the fragment class, which receives the captured fragment as its first argument.
 */
package lansavik.callbacks;

import androidx.work.Data;

import app.util.WorkCallback;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Forwards each folder scan update to invokeUpdateProgressData on the captured fragment.
 */
public final class FileScanCallback implements WorkCallback {

    /**
     * A strong reference, so the fragment stays reachable as long as this callback is retained.
     */
    public final ParseFilenameMainFragment fragment;

    public FileScanCallback(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override
    public final void onResult(Data data) {
        ParseFilenameMainFragment.invokeUpdateProgressData(this.fragment, data);
    }
}
