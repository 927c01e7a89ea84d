package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** The folder button of the plug-in's edit screen: opens the in-app picker. */
public final class PickPathClickListener implements View.OnClickListener {
    public final TaskerPluginEditActivity activity;

    public PickPathClickListener(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerPluginEditActivity.onPickPathClick(activity, view);
    }
}
