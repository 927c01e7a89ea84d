package lansavik.callbacks;

import androidx.work.Data;

import app.util.WorkCallback;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Hands each update of the Tasker preview run to ignoreProgress, which drops it.
 */
public final class TaskerProgressCallback implements WorkCallback {

    @Override
    public final void onResult(Data data) {
        ParseFilenameMainFragment.ParseFilenameWorker.ignoreProgress(data);
    }
}
