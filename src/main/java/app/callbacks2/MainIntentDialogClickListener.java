/*
 * Dialog click listener that pins an Intent and a raw ArrayList of selected files to a
 * MainActivity and, on click, passes them with the dialog and which code to
 * MainActivity.relayHandleSharedFiles.
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.content.Intent;

import eu.ralvavik.lansavik.activities.MainActivity;

import java.util.ArrayList;

public final class MainIntentDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Intent intent;
    /**
     * Stored by reference, so entries added or removed before the click are what the relay
     * receives.
     */
    public final ArrayList selectedFiles;

    public MainIntentDialogClickListener(MainActivity activity, Intent intent, ArrayList selectedFiles) {
        this.activity = activity;
        this.intent = intent;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.relayHandleSharedFiles(this.activity, this.intent, this.selectedFiles, dialog, which);
    }
}
