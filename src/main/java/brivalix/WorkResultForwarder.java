package brivalix;

import tools.ProgressListener;

import androidx.work.Data;

/**
 * Progress listener that forwards each Data update to applyWorkProgressFromWorkerAccess on the
 * owner.
 */
public final class WorkResultForwarder implements ProgressListener {
    public final AppState owner;

    public WorkResultForwarder(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Data data) {
        AppState.applyWorkProgressFromWorkerAccess(this.owner, data);
    }
}
