/*
 * Captures a fragment, an index and a file list, and when run passes them unchanged to
 * WhatsAppFixFragment.updateSearchProgress, so a search progress update can be posted as a
 * Runnable.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class GalleryStepScanRunnable implements Runnable {
    public final WhatsAppFixFragment owner;
    public final int index;
    public final ArrayList files;

    public GalleryStepScanRunnable(WhatsAppFixFragment owner, int index, ArrayList files) {
        this.owner = owner;
        this.index = index;
        this.files = files;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.updateSearchProgress(this.owner, this.index, this.files);
    }
}
