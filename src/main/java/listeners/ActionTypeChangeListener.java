/*
 * Forwards radio-group changes on the plug-in edit screen to a static handler on the activity,
 * passing the group and checkedId unchanged.
 */
package listeners;

import android.widget.RadioGroup;

import eu.ralvavik.lansavik.tasker.TaskerPluginEditActivity;

/** The action chosen on the plug-in's edit screen shows its options. */
public final class ActionTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final TaskerPluginEditActivity activity;

    public ActionTypeChangeListener(TaskerPluginEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the id of the newly checked button, or -1 when the group's selection is
        // cleared.
        TaskerPluginEditActivity.onActionTypeChanged(activity, group, checkedId);
    }
}
