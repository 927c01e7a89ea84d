package brivalix;

import tools.ProgressListener;

import androidx.work.Data;

/**
 * Progress listener that forwards each Data update to applyWorkProgressAccess on the owner.
 */
public final class WorkFailureForwarder implements ProgressListener {
    public final AppState owner;

    public WorkFailureForwarder(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Data data) {
        AppState.applyWorkProgressAccess(this.owner, data);
    }
}
