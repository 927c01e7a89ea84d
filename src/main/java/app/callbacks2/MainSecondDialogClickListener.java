/*
 * Dialog click listener that forwards each click's dialog and which code to
 * MainActivity.relayCloseAppConfirmed for the captured activity, without filtering on which.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainSecondDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainSecondDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.relayCloseAppConfirmed(this.activity, dialog, which);
    }
}
