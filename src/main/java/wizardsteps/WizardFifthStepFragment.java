/*
 * Gives callers of wizard step 4 the inherited isBusy() under the name isRunning().
 */
package wizardsteps;

import app.wizard.WhatsAppWizardFragment;

/**
 * Wizard step 4: WhatsApp media.
 */
public class WizardFifthStepFragment extends WhatsAppWizardFragment {
    public boolean isRunning() {
        return isBusy();
    }
}
