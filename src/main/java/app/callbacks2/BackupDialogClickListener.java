/*
 * Forwards a dialog button press to MigrationBackupActivity.callOnImportHintOk, passing the
 * captured activity, then the dialog and the which value exactly as the dialog delivered them.
 */
package app.callbacks2;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupDialogClickListener implements DialogInterface.OnClickListener {
    public final MigrationBackupActivity activity;

    public BackupDialogClickListener(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        MigrationBackupActivity.callOnImportHintOk(activity, dialog, which);
    }
}
