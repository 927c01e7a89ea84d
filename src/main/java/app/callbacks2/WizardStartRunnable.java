/*
 * Runnable that calls WizardActivity.dispatchAdvanceOrFinish for the activity given at
 * construction.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardStartRunnable implements Runnable {
    public final WizardActivity activity;

    public WizardStartRunnable(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WizardActivity.dispatchAdvanceOrFinish(this.activity);
    }
}
