/*
 * View click listener that passes the captured WizardActivity and the clicked view to the static
 * WizardActivity.dispatchBackClick.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardViewClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    public WizardViewClickListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WizardActivity.dispatchBackClick(this.activity, view);
    }
}
