/*
 * Routes the add button's click, with the clicked view, to a static handler on the format manager
 * activity.
 */
package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerFormatManagerActivity;

/** Adds the typed format to the plug-in's list. */
public final class AddFormatClickListener implements View.OnClickListener {
    public final TaskerFormatManagerActivity activity;

    public AddFormatClickListener(TaskerFormatManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerFormatManagerActivity.onAddFormatClick(activity, view);
    }
}
