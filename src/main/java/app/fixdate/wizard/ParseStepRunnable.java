/*
 * Runnable that calls ParseStepFragment.runParseStep with its captured fragment when run.
 */
package app.fixdate.wizard;

public final class ParseStepRunnable implements Runnable {
    public final ParseStepFragment owner;

    public ParseStepRunnable(ParseStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ParseStepFragment.runParseStep(this.owner);
    }
}
