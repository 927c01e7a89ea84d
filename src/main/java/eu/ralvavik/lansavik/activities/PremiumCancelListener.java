/*
 * Handles a wizard dialog button by finishing the wizard and ignoring which button was pressed.
 */
package eu.ralvavik.lansavik.activities;

import android.content.DialogInterface;

class PremiumCancelListener implements DialogInterface.OnClickListener {
    final WizardActivity activity;

    PremiumCancelListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
