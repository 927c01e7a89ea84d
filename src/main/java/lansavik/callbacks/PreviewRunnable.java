/*
 * Runnable that calls ParseFilenamePreviewFragment.callStartGeneratePreview on the fragment given
 * at construction each time it runs, on whatever thread runs it.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewRunnable implements Runnable {

    public final ParseFilenamePreviewFragment fragment;

    public PreviewRunnable(ParseFilenamePreviewFragment parseFilenamePreviewFragment) {
        this.fragment = parseFilenamePreviewFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenamePreviewFragment.callStartGeneratePreview(this.fragment);
    }
}
