/*
 * When run, calls WizardStepParseFilenameFragment.relayResetAfterBatch for the fragment captured
 * at construction.
 */
package app.fixdate.wizard;

public final class FinishRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;

    public FinishRunnable(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayResetAfterBatch(owner);
    }
}
