/*
 * Passes each click, with the clicked view, to
 * WizardStepParseFilenameFragment.relayStartBatchProcessing for the fragment captured at
 * construction.
 */
package app.fixdate.wizard;

import android.view.View;

public final class StartBatchClickListener implements View.OnClickListener {
    public final WizardStepParseFilenameFragment owner;

    public StartBatchClickListener(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepParseFilenameFragment.relayStartBatchProcessing(owner, view);
    }
}
