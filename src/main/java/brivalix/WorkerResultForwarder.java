package brivalix;

import tools.ProgressListener;

import androidx.work.Data;
import androidx.work.Worker;

/**
 * Progress listener that passes each Data update, with the captured Worker, to
 * AppState.updateWorkerProgress.
 */
public final class WorkerResultForwarder implements ProgressListener {
    public final Worker worker;

    public WorkerResultForwarder(Worker worker) {
        this.worker = worker;
    }

    @Override
    public final void onProgress(Data data) {
        AppState.updateWorkerProgress(this.worker, data);
    }
}
