/*
 * WorkCallback that passes each Data result, with the stored owner, to
 * BrivaLixFragment.applyWorkerProgressFromInputAccess.
 */
package brivalix;

import app.util.WorkCallback;

import androidx.work.Data;

public final class WorkCallbackForwarder implements WorkCallback {
    public final BrivaLixFragment owner;

    public WorkCallbackForwarder(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Data data) {
        BrivaLixFragment.applyWorkerProgressFromInputAccess(this.owner, data);
    }
}
