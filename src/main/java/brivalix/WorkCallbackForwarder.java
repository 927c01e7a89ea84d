package brivalix;

import tools.ProgressListener;

import androidx.work.Data;

/**
 * Progress listener that forwards each Data update to applyWorkerProgressFromInputAccess on the
 * owner.
 */
public final class WorkCallbackForwarder implements ProgressListener {
    public final AppState owner;

    public WorkCallbackForwarder(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Data data) {
        AppState.applyWorkerProgressFromInputAccess(this.owner, data);
    }
}
