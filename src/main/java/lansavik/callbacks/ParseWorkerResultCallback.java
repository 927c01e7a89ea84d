/*
 * WorkCallback that routes each Data result to the static
 * ParseFilenameWorker.invokeHandleProgress, passing the worker captured at construction.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

public final class ParseWorkerResultCallback implements app.util.WorkCallback {

    public final ParseFilenameMainFragment.ParseFilenameWorker worker;

    public ParseWorkerResultCallback(ParseFilenameMainFragment.ParseFilenameWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void onResult(androidx.work.Data data) {
        // The worker instance is passed explicitly because the target method is static.
        ParseFilenameMainFragment.ParseFilenameWorker.invokeHandleProgress(this.worker, data);
    }
}
