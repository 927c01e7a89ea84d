package wizardsteps;

import app.wizard.ParseFilenameWizardFragment2;

/**
 * Wizard step 2: dates from file names.
 */
public class WizardThirdStepFragment extends ParseFilenameWizardFragment2 {
}
