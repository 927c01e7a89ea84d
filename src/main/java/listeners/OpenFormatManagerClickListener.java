/*
 * Routes the button's click, with its view, to the static onManageFormatsClick handler on the
 * plug-in edit activity.
 */
package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** Opens the plug-in's format manager. */
public final class OpenFormatManagerClickListener implements View.OnClickListener {
    public final TaskerPluginEditActivity activity;

    public OpenFormatManagerClickListener(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerPluginEditActivity.onManageFormatsClick(activity, view);
    }
}
