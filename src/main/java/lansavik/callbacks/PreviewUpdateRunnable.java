/*
 * Runnable that, when run, hands the captured fragment, list and flag to
 * ParseFilenamePreviewFragment.callSortAndSave.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

import java.util.ArrayList;

public final class PreviewUpdateRunnable implements Runnable {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Raw ArrayList held by reference, so any change made to it before run is what the call sees.
     * The flag is fixed at construction.
     */
    public final ArrayList items;

    public final boolean enabled;

    public PreviewUpdateRunnable(ParseFilenamePreviewFragment parseFilenamePreviewFragment, ArrayList arrayList, boolean enabled) {
        this.fragment = parseFilenamePreviewFragment;
        this.items = arrayList;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenamePreviewFragment.callSortAndSave(this.fragment, this.items, this.enabled);
    }
}
