package lansavik.callbacks;

import androidx.work.Worker;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Like ParseWorkerResultCallback, but holds a plain Worker and forwards through setWorkerProgress.
 */
public final class WorkerResultCallback implements progress.ProgressListener {

    public final Worker worker;

    public WorkerResultCallback(Worker worker) {
        this.worker = worker;
    }

    @Override
    public final void onProgress(androidx.work.b_2 progressInfo) {
        ParseFilenameMainFragment.ParseFilenameWorker.setWorkerProgress(this.worker, progressInfo);
    }
}
