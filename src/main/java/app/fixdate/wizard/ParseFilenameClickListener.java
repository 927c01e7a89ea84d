package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to
 * WizardStepParseFilenameFragment.relayOnParseFilenameClick for the fragment captured at
 * construction.
 */
public final class ParseFilenameClickListener implements View.OnClickListener {
    public final WizardStepParseFilenameFragment owner;

    public ParseFilenameClickListener(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WizardStepParseFilenameFragment.relayOnParseFilenameClick(owner, view);
    }
}
