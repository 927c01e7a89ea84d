/*
 * Routes the help button's click, with its view, to the static onParseFilenameClick handler on the
 * format manager activity.
 */
package listeners;

import android.view.View;

import eu.ralvavik.lansavik.tasker.TaskerFormatManagerActivity;

/** Shows the help on file-name formats. */
public final class ParseFilenameClickListener implements View.OnClickListener {
    public final TaskerFormatManagerActivity activity;

    public ParseFilenameClickListener(TaskerFormatManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TaskerFormatManagerActivity.onParseFilenameClick(activity, view);
    }
}
