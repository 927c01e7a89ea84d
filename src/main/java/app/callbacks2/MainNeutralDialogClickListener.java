/*
 * Dialog click listener that hands the dialog and which code to the static
 * MainActivity.relayConfirmSendWithLogs, bound to the MainActivity supplied at construction.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainNeutralDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainNeutralDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.relayConfirmSendWithLogs(this.activity, dialog, which);
    }
}
