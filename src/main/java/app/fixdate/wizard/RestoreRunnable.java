/*
 * When run, calls WizardStepParseFilenameFragment.relayShowPreviewError for the fragment captured
 * at construction.
 */
package app.fixdate.wizard;

public final class RestoreRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;

    public RestoreRunnable(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayShowPreviewError(owner);
    }
}
