package wizardsteps;

import app.wizard.ParseFilenameWizardFragment;

/**
 * Wizard step 3: restore dates from a backup file.
 */
public class WizardFourthStepFragment extends ParseFilenameWizardFragment {
}
