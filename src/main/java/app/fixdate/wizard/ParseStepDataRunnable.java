/*
 * Holds a fragment and a WorkManager Data object, and when run passes both to
 * ParseStepFragment.onParseData, so the data can be handled later.
 */
package app.fixdate.wizard;

import androidx.work.Data;

public final class ParseStepDataRunnable implements Runnable {
    public final ParseStepFragment owner;
    public final Data data;

    public ParseStepDataRunnable(ParseStepFragment owner, Data data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        ParseStepFragment.onParseData(this.owner, this.data);
    }
}
