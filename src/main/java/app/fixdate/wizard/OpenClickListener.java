/*
 * Click listener that passes its owning fragment and the clicked view to
 * WizardStepParseFilenameFragment.relayOptionPanelSync on every click.
 */
package app.fixdate.wizard;

import android.view.View;

public final class OpenClickListener implements View.OnClickListener {
    public final WizardStepParseFilenameFragment owner;

    public OpenClickListener(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepParseFilenameFragment.relayOptionPanelSync(owner, view);
    }
}
