/*
 * Dialog click listener bound to one RestoreBackupActivity and BackupSession; every click,
 * whatever its which code, goes to RestoreBackupActivity.onRestoreDialogClick with the dialog and
 * which.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.backup.BackupSession;
import eu.ralvavik.lansavik.activities.RestoreBackupActivity;

public final class RestoreBackupDialogClickListener implements DialogInterface.OnClickListener {
    public final RestoreBackupActivity activity;
    public final BackupSession item;

    public RestoreBackupDialogClickListener(RestoreBackupActivity activity, BackupSession item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RestoreBackupActivity.onRestoreDialogClick(this.activity, this.item, dialog, which);
    }
}
