/*
 * Forwards a dialog button press to MainActivity.relayClearLogs, passing the captured activity and
 * TextView first, then the dialog and which value exactly as received.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.widget.TextView;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainTextDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final TextView label;

    public MainTextDialogListener(MainActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        MainActivity.relayClearLogs(activity, label, dialog, which);
    }
}
