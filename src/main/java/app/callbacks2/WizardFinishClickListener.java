package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.WizardActivity;

/**
 * Routes view clicks to dispatchSkipClick with the activity captured at construction.
 */
public final class WizardFinishClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    public WizardFinishClickListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WizardActivity.dispatchSkipClick(this.activity, view);
    }
}
