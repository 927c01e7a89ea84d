/*
 * Forwards a dialog button press to MainActivity.relayRequestNotificationPermission, passing the
 * captured activity first and then the dialog and which value exactly as received.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainDialogClickListenerU implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainDialogClickListenerU(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.relayRequestNotificationPermission(activity, dialog, which);
    }
}
