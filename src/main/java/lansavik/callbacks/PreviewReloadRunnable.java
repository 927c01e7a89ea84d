/*
 * Runnable that calls ParseFilenamePreviewFragment.callShowOldDatesDialog on the fragment given at
 * construction each time it runs, on whatever thread runs it.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewReloadRunnable implements Runnable {

    public final ParseFilenamePreviewFragment fragment;

    public PreviewReloadRunnable(ParseFilenamePreviewFragment parseFilenamePreviewFragment) {
        this.fragment = parseFilenamePreviewFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenamePreviewFragment.callShowOldDatesDialog(this.fragment);
    }
}
