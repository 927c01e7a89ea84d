/*
 * Routes the cancel click, with its view, to a static handler on the plug-in edit activity.
 */
package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** Cancel on the plug-in's edit screen. */
public final class CancelClickListener implements View.OnClickListener {
    public final TaskerPluginEditActivity activity;

    public CancelClickListener(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerPluginEditActivity.onCancelClick(activity, view);
    }
}
