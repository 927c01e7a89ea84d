/*
 * Dialog click listener that hands the Runnable captured at construction, plus the dialog and
 * which value, to the static WizardActivity.onAbortConfirmed; it holds no activity reference
 * itself.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.WizardActivity;

public final class WizardConfirmClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public WizardConfirmClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WizardActivity.onAbortConfirmed(action, dialog, which);
    }
}
