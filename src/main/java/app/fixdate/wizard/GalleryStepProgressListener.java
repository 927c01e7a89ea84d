/*
 * ProgressListener bound to one index: each onProgress call forwards that fixed index and the
 * received Data to WhatsAppFixFragment.onBatchProgressUpdate, tagging every update with the index
 * given at construction.
 */
package app.fixdate.wizard;

import androidx.work.Data;

import util.ProgressListener;

public final class GalleryStepProgressListener implements ProgressListener {
    public final WhatsAppFixFragment owner;
    public final int index;

    public GalleryStepProgressListener(WhatsAppFixFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onProgress(Data data) {
        WhatsAppFixFragment.onBatchProgressUpdate(this.owner, this.index, data);
    }
}
