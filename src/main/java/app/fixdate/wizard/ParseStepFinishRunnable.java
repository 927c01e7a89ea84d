/*
 * Runnable that, when run, calls ParseStepFragment.onParseFinished with the fragment it captured.
 */
package app.fixdate.wizard;

public final class ParseStepFinishRunnable implements Runnable {
    public final ParseStepFragment owner;

    public ParseStepFinishRunnable(ParseStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ParseStepFragment.onParseFinished(this.owner);
    }
}
