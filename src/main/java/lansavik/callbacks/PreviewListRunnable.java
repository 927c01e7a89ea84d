/*
 * Runnable that, when run, hands the captured fragment and list to
 * ParseFilenamePreviewFragment.callShowPreviewList.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

import java.util.ArrayList;

public final class PreviewListRunnable implements Runnable {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Raw ArrayList held by reference, so any change made to it before run is what the call sees.
     */
    public final ArrayList items;

    public PreviewListRunnable(ParseFilenamePreviewFragment parseFilenamePreviewFragment, ArrayList arrayList) {
        this.fragment = parseFilenamePreviewFragment;
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenamePreviewFragment.callShowPreviewList(this.fragment, this.items);
    }
}
