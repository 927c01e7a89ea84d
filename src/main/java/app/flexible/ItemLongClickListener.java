/*
 * Long-click listener for one holder and Attachable item, installed by attachListener for
 * LongClickable items; it returns dispatchLongClick's result, so false leaves the event
 * unconsumed.
 */
package app.flexible;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listeners.Attachable;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.ViewHolder viewHolder;

    public final Attachable item;

    @Override
    public final boolean onLongClick(View view) {
        return ItemListenerAttacher.dispatchLongClick(viewHolder, item, view);
    }

    public ItemLongClickListener(RecyclerView.ViewHolder viewHolder, Attachable item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
