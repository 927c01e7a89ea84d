/*
 * Receives the folder picker's result for the plug-in edit activity and hands it on unchanged.
 */
package listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** The picker's answer for the plug-in's folder. */
public final class PathResultCallback implements ActivityResultCallback<ActivityResult> {
    public final TaskerPluginEditActivity activity;

    public PathResultCallback(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Called for any result, including a cancel with no data Intent, so the result code is
        // passed on unchecked.
        TaskerPluginEditActivity.onPathResult(activity, result);
    }
}
