package wizardsteps;

import androidx.fragment.app.Fragment;

/**
 * Wizard step 4: WhatsApp media. Written from WizardActivity's calls only: its full screen,
 * app.wizard.WhatsAppWizardFragment, needs WhatsAppFragment, which is not in the build yet; until
 * then this step shows nothing and runs nothing, and the wizard's skip button passes it.
 */
public class WizardFifthStepFragment extends Fragment {
    public boolean isRunning() {
        return false;
    }
}
