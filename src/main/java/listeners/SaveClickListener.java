package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** Save on the plug-in's edit screen: returns the bundle and blurb to the host. */
public final class SaveClickListener implements View.OnClickListener {
    public final TaskerPluginEditActivity activity;

    public SaveClickListener(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerPluginEditActivity.onSaveClick(activity, view);
    }
}
