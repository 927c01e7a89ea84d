/*
 * Runnable that, when run, hands the captured fragment and list to
 * ParseFilenamePreviewFragment.callOnFilesReady.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

import java.util.ArrayList;

public final class PreviewFileListRunnable implements Runnable {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Raw ArrayList held by reference, so any change made to it before run is what the call sees.
     */
    public final ArrayList items;

    public PreviewFileListRunnable(ParseFilenamePreviewFragment parseFilenamePreviewFragment, ArrayList arrayList) {
        this.fragment = parseFilenamePreviewFragment;
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenamePreviewFragment.callOnFilesReady(this.fragment, this.items);
    }
}
