/*
 * Adapts the BackupManifestIo progress callback by passing each done and total pair, unchanged and
 * with the captured activity, to MigrationBackupActivity.callPostBackupProgress.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

import backup.BackupManifestIo;

public final class BackupProgressListener implements BackupManifestIo.ProgressListener {
    public final MigrationBackupActivity activity;

    public BackupProgressListener(MigrationBackupActivity activity) {
        this.activity = activity;
    }

    @Override public void onProgress(int done, int total) {
        MigrationBackupActivity.callPostBackupProgress(activity, done, total);
    }
}
