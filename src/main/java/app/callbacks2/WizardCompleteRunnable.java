/*
 * Runnable that calls WizardActivity.dispatchGoBack for the captured activity when it runs.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardCompleteRunnable implements Runnable {
    public final WizardActivity activity;

    public WizardCompleteRunnable(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WizardActivity.dispatchGoBack(this.activity);
    }
}
