package app.fixdate.wizard;

/**
 * Holds an index and a total until run, then passes both, with the captured fragment, to
 * WizardStepParseFilenameFragment.relayShowBatchProgress.
 */
public final class ProgressRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;
    public final int index;
    public final int total;

    public ProgressRunnable(WizardStepParseFilenameFragment owner, int index, int total) {
        this.owner = owner;
        this.index = index;
        this.total = total;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayShowBatchProgress(owner, index, total);
    }
}
