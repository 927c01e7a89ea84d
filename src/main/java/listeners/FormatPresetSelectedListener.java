/*
 * Routes a tap in the preset list to a static handler on the format manager, together with the
 * preset array captured at construction.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import eu.ralvavik.lansavik.tasker.TaskerFormatManagerActivity;

/** A common format picked in the format manager's list fills the input. */
public final class FormatPresetSelectedListener implements AdapterView.OnItemClickListener {
    public final TaskerFormatManagerActivity activity;
    /**
     * Holds the array passed in, not a copy, so later changes to that array are seen here;
     * position from the list is handed on for the handler to index with.
     */
    public final String[] presetFormats;

    public FormatPresetSelectedListener(TaskerFormatManagerActivity activity, String[] presetFormats) {
        this.activity = activity;
        this.presetFormats = presetFormats;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaskerFormatManagerActivity.onPresetSelected(activity, presetFormats, parent, view, position, id);
    }
}
