/*
 * Handles a wizard dialog button by finishing the wizard, then starting MainActivity with the
 * wizard as its context.
 */
package eu.ralvavik.lansavik.activities;

import android.content.DialogInterface;

class PremiumOkListener implements DialogInterface.OnClickListener {
    final WizardActivity activity;

    PremiumOkListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        MainActivity.launchMainActivity(activity);
    }
}
