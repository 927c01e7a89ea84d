/*
 * A Runnable that calls WizardStepParseFilenameFragment.relayOnPreviewFinished for the fragment it
 * was built with.
 */
package app.fixdate.wizard;

public final class ScanTaskRunnable implements Runnable {

    public final WizardStepParseFilenameFragment task;

    public ScanTaskRunnable(WizardStepParseFilenameFragment task) {
        this.task = task;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayOnPreviewFinished(this.task);
    }
}
