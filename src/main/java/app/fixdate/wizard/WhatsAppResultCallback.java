/*
 * Result listener that casts each result to result.ActivityResultInfo and forwards it to
 * WizardStepParseFilenameFragment.relayHandleActivityResult; other types throw ClassCastException.
 */
package app.fixdate.wizard;

public final class WhatsAppResultCallback implements result.ResultListener {
    public final WizardStepParseFilenameFragment owner;

    public WhatsAppResultCallback(WizardStepParseFilenameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        WizardStepParseFilenameFragment.relayHandleActivityResult(owner, (result.ActivityResultInfo) result);
    }
}
