package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to
 * WizardStepParseFilenameFragment.relayOpenMultipleFormats for the fragment captured at
 * construction.
 */
public final class OpenFormatsClickListener implements View.OnClickListener {
    public final WizardStepParseFilenameFragment owner;

    public OpenFormatsClickListener(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepParseFilenameFragment.relayOpenMultipleFormats(owner, view);
    }
}
