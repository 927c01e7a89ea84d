/*
 * Acts as a ProgressListener and passes each progress value unchanged, with the captured fragment,
 * to the owner's static onBinderStatus.
 */
package app.fixdate.wizard;

import utils.ProgressListener;

public final class BackupResultCallback implements ProgressListener {
    public final WhatsAppFixFragment owner;

    public BackupResultCallback(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(androidx.work.b_2 workInfo) {
        WhatsAppFixFragment.onBinderStatus(owner, workInfo);
    }
}
