/*
 * Holds no fields, so one instance may be shared across dialogs; no activity is captured or passed
 * along.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MainActivity;

/**
 * Relays to {@link MainActivity#doNothing}.
 */
public final class MainDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog and which value reach the static callee.
        MainActivity.doNothing(dialog, which);
    }
}
