package wizardsteps;

import app.wizard.SearchFilesFragment;

/**
 * Wizard step 0: search the photos and videos.
 */
public class WizardFirstStepFragment extends SearchFilesFragment {
}
