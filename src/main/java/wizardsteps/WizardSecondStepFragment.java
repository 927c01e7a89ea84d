package wizardsteps;

import app.wizard.ScanStepFragment;

/**
 * Wizard step 1: fix dates from EXIF and metadata.
 */
public class WizardSecondStepFragment extends ScanStepFragment {
    public boolean isRunning() {
        return isBusy();
    }
}
