/*
 * View click listener that passes the captured MigrationBackupActivity and the clicked view to the
 * static MigrationBackupActivity.callOnBackupClick.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class MigrationBackupClickListener implements View.OnClickListener {
    public final MigrationBackupActivity activity;

    public MigrationBackupClickListener(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MigrationBackupActivity.callOnBackupClick(this.activity, view);
    }
}
