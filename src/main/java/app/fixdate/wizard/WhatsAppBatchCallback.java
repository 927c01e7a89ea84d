/*
 * Progress listener that forwards every update, with the item list it was created with, to
 * WizardStepParseFilenameFragment.relayReportPreviewProgress for the owning fragment.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class WhatsAppBatchCallback implements util.ProgressListener {
    public final WizardStepParseFilenameFragment owner;
    public final ArrayList items;

    public WhatsAppBatchCallback(WizardStepParseFilenameFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onProgress(androidx.work.b_2 data) {
        WizardStepParseFilenameFragment.relayReportPreviewProgress(owner, items, data);
    }
}
