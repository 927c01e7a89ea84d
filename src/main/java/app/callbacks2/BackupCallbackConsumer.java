/*
 * Relays an activity result, with the activity captured at construction, to the static
 * callOnSaveResult method of MigrationBackupActivity.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BackupCallbackConsumer implements ActivityResultCallback {
    public final MigrationBackupActivity activity;

    public BackupCallbackConsumer(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onActivityResult(Object result) {
        // The raw callback type passes Object, so this cast throws ClassCastException for anything
        // other than an ActivityResult.
        MigrationBackupActivity.callOnSaveResult(activity, (ActivityResult) result);
    }
}
