package brivalix;

import app.util.WorkCallback;

import androidx.work.Data;
import androidx.work.Worker;

/**
 * Progress listener that passes each Data update, with the captured Worker, to
 * BrivaLixFragment.updateWorkerProgress.
 */
public final class WorkerResultForwarder implements WorkCallback {
    public final Worker worker;

    public WorkerResultForwarder(Worker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(Data data) {
        BrivaLixFragment.updateWorkerProgress(this.worker, data);
    }
}
