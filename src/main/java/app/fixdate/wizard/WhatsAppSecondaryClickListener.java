/*
 * Click listener that forwards each click, with the clicked view and its owner, to
 * WizardStepParseFilenameFragment.relayOptionPanelSyncAlt.
 */
package app.fixdate.wizard;

import android.view.View;

public final class WhatsAppSecondaryClickListener implements View.OnClickListener {
    public final WizardStepParseFilenameFragment owner;

    public WhatsAppSecondaryClickListener(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepParseFilenameFragment.relayOptionPanelSyncAlt(owner, view);
    }
}
