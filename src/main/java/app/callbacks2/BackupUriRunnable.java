/*
 * Runnable that calls MigrationBackupActivity.callWriteBackup with the activity and Uri captured
 * at construction; both are final and fixed for every run.
 */
package app.callbacks2;

import android.net.Uri;

import eu.ralvavik.lansavik.activities.MigrationBackupActivity;

public final class BackupUriRunnable implements Runnable {
    public final MigrationBackupActivity activity;
    public final Uri uri;

    public BackupUriRunnable(MigrationBackupActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override public void run() {
        MigrationBackupActivity.callWriteBackup(activity, uri);
    }
}
