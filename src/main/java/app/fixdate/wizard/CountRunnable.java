/*
 * Holds a fragment and a count until run, then calls
 * WizardStepParseFilenameFragment.relayOnBatchFinished with both.
 */
package app.fixdate.wizard;

public final class CountRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;
    public final int count;

    public CountRunnable(WizardStepParseFilenameFragment owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayOnBatchFinished(owner, count);
    }
}
