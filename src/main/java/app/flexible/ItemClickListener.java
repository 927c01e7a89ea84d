/*
 * View click listener for one holder and one Attachable item; ItemListenerAttacher.attachListener
 * creates it for Clickable items, and dispatchClick resolves the position and item before any
 * handler runs.
 */
package app.flexible;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listeners.Attachable;

/**
 * Forwards clicks on an item view to {@link ItemListenerAttacher}.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder viewHolder;

    public final Attachable item;

    @Override
    public final void onClick(View view) {
        ItemListenerAttacher.dispatchClick(viewHolder, item, view);
    }

    public ItemClickListener(RecyclerView.ViewHolder viewHolder, Attachable item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }
}
