/*
 * WorkCallback that passes each Data result, with the stored owner, to
 * BrivaLixFragment.applyWorkProgressAccess.
 */
package brivalix;

import app.util.WorkCallback;

import androidx.work.Data;

public final class WorkFailureForwarder implements WorkCallback {
    public final BrivaLixFragment owner;

    public WorkFailureForwarder(BrivaLixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Data data) {
        BrivaLixFragment.applyWorkProgressAccess(this.owner, data);
    }
}
