/*
 * Passes each ProgressListener update to WizardStepParseFilenameFragment.relayReportBatchProgress,
 * tagged with the fragment and the index fixed at construction, so one forwarder always reports
 * for one index.
 */
package app.fixdate.wizard;

import utils.ProgressListener;

public final class BatchProgressForwarder implements ProgressListener {
    public final WizardStepParseFilenameFragment owner;
    public final int index;

    public BatchProgressForwarder(WizardStepParseFilenameFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onProgress(androidx.work.b_2 workInfo) {
        WizardStepParseFilenameFragment.relayReportBatchProgress(owner, index, workInfo);
    }
}
