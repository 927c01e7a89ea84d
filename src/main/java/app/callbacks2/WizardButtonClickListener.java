/*
 * View click listener that forwards the captured WizardActivity and the clicked view to the static
 * WizardActivity.dispatchPremiumNext.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardButtonClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    public WizardButtonClickListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WizardActivity.dispatchPremiumNext(this.activity, view);
    }
}
