/*
 * ProgressListener that passes each Data progress update, together with the fragment given at
 * construction, to ParseStepFragment.onParseProgress without reading the data.
 */
package app.fixdate.wizard;

import androidx.work.Data;

import util.ProgressListener;

public final class ParseStepProgressListener implements ProgressListener {
    public final ParseStepFragment owner;

    public ParseStepProgressListener(ParseStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Data data) {
        ParseStepFragment.onParseProgress(this.owner, data);
    }
}
