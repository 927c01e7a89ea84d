/*
 * Runnable that calls finish() directly on the captured WizardActivity, with no static relay in
 * between.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardFinishRunnable implements Runnable {
    public final WizardActivity activity;

    public WizardFinishRunnable(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
