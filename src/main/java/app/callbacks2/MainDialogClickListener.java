/*
 * Dialog click listener that forwards the dialog and which code to
 * MainActivity.relaySetSelectedAction for the captured MainActivity, adding no checks.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.relaySetSelectedAction(this.activity, dialog, which);
    }
}
