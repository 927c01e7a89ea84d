/*
 * Carries a file list and, when run, hands it with the captured fragment to
 * ParseStepFragment.onFilesParsed; the list reference is kept as given.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class ParseStepListRunnable implements Runnable {
    public final ParseStepFragment owner;
    public final ArrayList files;

    public ParseStepListRunnable(ParseStepFragment owner, ArrayList files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public final void run() {
        ParseStepFragment.onFilesParsed(this.owner, this.files);
    }
}
