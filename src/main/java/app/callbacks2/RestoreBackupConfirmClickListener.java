/*
 * Dialog click listener that ties one BackupSession to a RestoreBackupActivity and, on click,
 * passes both with the dialog and which code to RestoreBackupActivity.onRestoreConfirmClick; each
 * listener keeps its own session.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.backup.BackupSession;
import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

public final class RestoreBackupConfirmClickListener implements DialogInterface.OnClickListener {
    public final RestoreBackupActivity activity;
    public final BackupSession item;

    public RestoreBackupConfirmClickListener(RestoreBackupActivity activity, BackupSession item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RestoreBackupActivity.onRestoreConfirmClick(this.activity, this.item, dialog, which);
    }
}
