/*
 * Receives the format manager's result for the plug-in edit activity and passes it on whole.
 */
package listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** The format manager's answer: the edited list of formats. */
public final class FormatsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final TaskerPluginEditActivity activity;

    public FormatsResultCallback(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Runs for every result, including RESULT_CANCELED with no data Intent, and forwards it
        // unfiltered.
        TaskerPluginEditActivity.onFormatsResult(activity, result);
    }
}
