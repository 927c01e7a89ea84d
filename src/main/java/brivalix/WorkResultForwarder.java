/*
 * WorkCallback that passes each Data result, with the stored owner, to
 * BrivaLixFragment.applyWorkProgressFromWorkerAccess.
 */
package brivalix;

import app.util.WorkCallback;

import androidx.work.Data;

public final class WorkResultForwarder implements WorkCallback {
    public final BrivaLixFragment owner;

    public WorkResultForwarder(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Data data) {
        BrivaLixFragment.applyWorkProgressFromWorkerAccess(this.owner, data);
    }
}
