/*
 * Forwards a dialog button press to MainActivity.relayRequestAllFilesAccess, passing the captured
 * activity first and then the dialog and which value exactly as received.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainDialogClickListenerT implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainDialogClickListenerT(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.relayRequestAllFilesAccess(activity, dialog, which);
    }
}
