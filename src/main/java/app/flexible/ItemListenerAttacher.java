/*
 * Attaches listeners to the views of a RecyclerView row and routes their events to the row's item.
 * bindItemListeners walks each Attachable and attaches to its primary view and any secondary
 * views; attachListener picks one listener type per item. When an event fires, the listener calls
 * a dispatch method. That method finds the ItemAdapter stored in the row's itemView tag, asks it
 * for the holder's position, resolves the Item, and only then calls the item's handler.
 */
package app.flexible;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import adapter.Item;
import adapter.ItemAdapter;
import adapter.TagKeys;
import listeners.Attachable;
import listeners.Clickable;
import listeners.LongClickable;
import listeners.Touchable;

/**
 * Utility object that wires click/long-click/touch listeners on item views
 * and dispatches events to the appropriate [Clickable], [LongClickable],
 * or [Touchable] item. Handles position finding and item resolution.
 */
public abstract class ItemListenerAttacher {

    /**
     * A null primary view or null secondary list is skipped; every view gets the same item, so
     * events from any of them reach one handler.
     */
    public static final void bindItemListeners(List items, RecyclerView.ViewHolder viewHolder) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Attachable item = (Attachable)iterator.next();
            View primary = item.getPrimaryView(viewHolder);
            if (primary != null) {
                attachListener(item, viewHolder, primary);
            }

            List secondaryViews = item.getSecondaryViews(viewHolder);
            if (secondaryViews != null) {
                Iterator localIterator = secondaryViews.iterator();

                while (localIterator.hasNext()) {
                    View view = (View)localIterator.next();
                    attachListener(item, viewHolder, view);
                }
            }
        }
    }

    /**
     * Only the first matching interface is used, in the order Clickable, LongClickable, Touchable;
     * an item that is both Clickable and LongClickable gets only a click listener, and an item
     * with none of them gets nothing.
     */
    public static final void attachListener(
            Attachable attachToView,
            RecyclerView.ViewHolder viewHolder,
            View view
    ) {
        if (attachToView instanceof Clickable) {
            view.setOnClickListener(new ItemClickListener(viewHolder, attachToView));
        } else if (attachToView instanceof LongClickable) {
            view.setOnLongClickListener(new ItemLongClickListener(viewHolder, attachToView));
        } else if (attachToView instanceof Touchable) {
            view.setOnTouchListener(new ItemTouchListener(viewHolder, attachToView));
        }
    }

    private static final void onClickItem(RecyclerView.ViewHolder viewHolder, Attachable $this_attachToView, View v) {
        // The adapter must be in the itemView tag under TagKeys.ITEM_TAG; a missing tag, or one of
        // another type, ends the click silently.
        Object object = viewHolder.itemView.getTag(TagKeys.ITEM_TAG);
        Object obj2 = null;
        if (object instanceof ItemAdapter) {
            obj2 = object;
        }

        if (obj2 != null) {
            int position = ((ItemAdapter) obj2).findPosition(viewHolder);
            // A -1 from findPosition stops dispatch, as does a null resolved item.
            if (position != -1) {
                Item item = ItemAdapter.ITEM_RESOLVER.resolveItem(viewHolder);
                if (item != null) {
                    // The cast holds because attachListener installs click listeners only for
                    // Clickable items.
                    Clickable clickable = (Clickable) $this_attachToView;

                    clickable.onItemClick(v, position, (ItemAdapter) obj2, (Item) item);
                }
            }
        }
    }

    private static final boolean onLongClickItem(RecyclerView.ViewHolder viewHolder, Attachable $this_attachToView, View v) {
        Object object = viewHolder.itemView.getTag(TagKeys.ITEM_TAG);
        Object obj = null;
        if (object instanceof ItemAdapter) {
            obj = object;
        }

        // Returning false leaves the long click unconsumed when no adapter, position or item is
        // found.
        if (obj == null) {
            return false;
        }
        int position = ((ItemAdapter) obj).findPosition(viewHolder);
        if (position != -1) {
            Item item = ItemAdapter.ITEM_RESOLVER.resolveItem(viewHolder);
            if (item != null) {
                LongClickable longClickable = (LongClickable) $this_attachToView;
                // The item's own return value decides whether the long click is consumed.
                return longClickable.onItemLongClick(v, position, (ItemAdapter) obj, item);
            }
        }

        return false;
    }

    private static final boolean onTouchItem(RecyclerView.ViewHolder viewHolder, Attachable $this_attachToView, View v, MotionEvent event) {
        Object object = viewHolder.itemView.getTag(TagKeys.ITEM_TAG);
        Object obj = null;
        if (object instanceof ItemAdapter) {
            obj = object;
        }

        // As with long clicks, false leaves the touch event unhandled when dispatch cannot go on.
        if (obj == null) {
            return false;
        }
        int position = ((ItemAdapter) obj).findPosition(viewHolder);
        if (position != -1) {
            Item item = ItemAdapter.ITEM_RESOLVER.resolveItem(viewHolder);
            if (item != null) {
                Touchable touchable = (Touchable) $this_attachToView;
                return touchable.onItemTouch(v, event, position, (ItemAdapter) obj, item);
            }
        }

        return false;
    }

    /**
     * Public entry point for ItemLongClickListener; the private handlers stay behind these three
     * dispatch methods.
     */
    public static boolean dispatchLongClick(RecyclerView.ViewHolder $viewHolder, Attachable $this_attachToView, View v) {
        return onLongClickItem($viewHolder, $this_attachToView, v);
    }

    public static void dispatchClick(RecyclerView.ViewHolder $viewHolder, Attachable $this_attachToView, View v) {
        onClickItem($viewHolder, $this_attachToView, v);
    }

    public static boolean dispatchTouch(RecyclerView.ViewHolder $viewHolder, Attachable $this_attachToView, View v, MotionEvent e) {
        return onTouchItem($viewHolder, $this_attachToView, v, e);
    }
}
