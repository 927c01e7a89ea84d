/*
 * Forwards each view click to MigrationBackupActivity.callOnImportClick, passing the activity
 * captured at construction and the clicked view; it keeps no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupClickListener implements View.OnClickListener {
    public final MigrationBackupActivity activity;

    public BackupClickListener(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        MigrationBackupActivity.callOnImportClick(activity, view);
    }
}
