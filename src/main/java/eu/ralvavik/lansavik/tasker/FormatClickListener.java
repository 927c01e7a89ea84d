/*
 * Click listener that forwards each click to the static FormatAdapter.onRemoveClicked, passing the
 * adapter and view holder captured at construction along with the clicked view.
 */
package eu.ralvavik.lansavik.tasker;

import android.view.View;

public final class FormatClickListener implements View.OnClickListener {
    public final TaskerFormatManagerActivity.FormatAdapter activity;
    public final TaskerFormatManagerActivity.FormatAdapter.FormatViewHolder item;

    public FormatClickListener(TaskerFormatManagerActivity.FormatAdapter activity, TaskerFormatManagerActivity.FormatAdapter.FormatViewHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TaskerFormatManagerActivity.FormatAdapter.onRemoveClicked(this.activity, this.item, view);
    }
}
