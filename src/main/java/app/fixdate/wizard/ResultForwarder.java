/*
 * Acts as a ProgressListener and passes each progress value, with the fragment and the index fixed
 * at construction, to FixProgressFragment.onWorkProgressCallback.
 */
package app.fixdate.wizard;

import utils.ProgressListener;

public final class ResultForwarder implements ProgressListener {
    public final FixProgressFragment owner;
    public final int index;

    public ResultForwarder(FixProgressFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onProgress(androidx.work.b_2 workInfo) {
        FixProgressFragment.onWorkProgressCallback(owner, index, workInfo);
    }
}
