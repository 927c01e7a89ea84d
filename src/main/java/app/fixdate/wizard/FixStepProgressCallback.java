/*
 * Adapts BackupUtils.ProgressListener to the fragment: each onProgress call passes its found and
 * total counts straight to RestoreFragment.dispatchPostProgress with the stored fragment.
 */
package app.fixdate.wizard;

import app.backup.BackupUtils;

public final class FixStepProgressCallback implements BackupUtils.ProgressListener {
    public final RestoreFragment owner;

    public FixStepProgressCallback(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int found, int total) {
        RestoreFragment.dispatchPostProgress(this.owner, found, total);
    }
}
