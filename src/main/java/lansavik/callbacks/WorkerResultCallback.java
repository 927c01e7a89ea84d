/*
 * WorkCallback that hands each Data result, with the captured Worker, to the static
 * ParseFilenameWorker.forwardProgress.
 */
package lansavik.callbacks;

import androidx.work.Worker;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

public final class WorkerResultCallback implements app.util.WorkCallback {

    public final Worker worker;

    public WorkerResultCallback(Worker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data progressInfo) {
        ParseFilenameMainFragment.ParseFilenameWorker.forwardProgress(this.worker, progressInfo);
    }
}
