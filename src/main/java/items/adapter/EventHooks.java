/*
 * Connects EventHook objects to the views of a RecyclerView row. attachToViews asks each hook for
 * a single view and for a list of views, then wires each one with a click, long-click or touch
 * listener depending on the hook's subtype. When an event fires, the handler reads the Adapter
 * stored on the row's itemView under ADAPTER_TAG, the holder's position in it and the item bound
 * to the holder. The hook is called only when all three are present.
 */
package items.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import items.Adapter;
import items.Item;
import items.ViewTags;

import hooks.ClickEventHook;
import hooks.EventHook;
import hooks.LongClickEventHook;
import hooks.TouchEventHook;

public abstract class EventHooks {

    /**
     * Only the first matching subtype is used, and a hook that is none of the three is ignored.
     * Each call replaces any listener of that kind already on the view, so the last hook attached
     * to a view wins.
     */
    public static final void attachToView(EventHook eventHook, final RecyclerView.ViewHolder viewHolder, final View view) {
        Intrinsics.checkNotNullParameter(eventHook, "<this>");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(view, "view");
        if (eventHook instanceof ClickEventHook) {
            view.setOnClickListener(v -> EventHooks.handleClick(viewHolder, eventHook, v));
        } else if (eventHook instanceof LongClickEventHook) {
            view.setOnLongClickListener(v -> EventHooks.handleLongClick(viewHolder, eventHook, v));
        } else if (eventHook instanceof TouchEventHook) {
            view.setOnTouchListener((v, e) -> EventHooks.handleTouch(viewHolder, eventHook, v, e));
        }
    }

    private static final void handleClick(RecyclerView.ViewHolder viewHolder, EventHook eventHook, View v) {
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        Intrinsics.checkNotNullParameter(eventHook, "$this_attachToView");
        // The adapter is read from the tag when the event fires, not when the listener is
        // attached, so it reflects whatever the tag holds at that moment.
        Object adapterTag = viewHolder.itemView.getTag(ViewTags.ADAPTER_TAG);
        if (!(adapterTag instanceof Adapter)) {
            adapterTag = null;
        }
        Adapter adapter = (Adapter) adapterTag;
        if (adapter != null) {
            int position = adapter.getHolderPosition(viewHolder);
            // -1 marks a holder with no position in this adapter, and such clicks are dropped.
            if (position != -1) {
                Item item = Adapter.Companion.itemFor(viewHolder);
                if (item != null) {
                    ((ClickEventHook) eventHook).onClick(v, position, adapter, item);
                }
            }
        }
    }

    private static final boolean handleLongClick(RecyclerView.ViewHolder viewHolder, EventHook eventHook, View v) {
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        Intrinsics.checkNotNullParameter(eventHook, "$this_attachToView");
        Object adapterTag = viewHolder.itemView.getTag(ViewTags.ADAPTER_TAG);
        if (!(adapterTag instanceof Adapter)) {
            adapterTag = null;
        }
        Adapter adapter = (Adapter) adapterTag;
        // Returning false tells the view the long click was not consumed.
        if (adapter == null) {
            return false;
        }
        int position = adapter.getHolderPosition(viewHolder);
        if (position != -1) {
            Item item = Adapter.Companion.itemFor(viewHolder);
            if (item != null) {
                return ((LongClickEventHook) eventHook).onLongClick(v, position, adapter, item);
            }
        }
        return false;
    }

    private static final boolean handleTouch(RecyclerView.ViewHolder viewHolder, EventHook eventHook, View v, MotionEvent e) {
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        Intrinsics.checkNotNullParameter(eventHook, "$this_attachToView");
        Object adapterTag = viewHolder.itemView.getTag(ViewTags.ADAPTER_TAG);
        if (!(adapterTag instanceof Adapter)) {
            adapterTag = null;
        }
        Adapter adapter = (Adapter) adapterTag;
        // Returning false leaves the touch unconsumed, so the view's own handling continues.
        if (adapter == null) {
            return false;
        }
        int position = adapter.getHolderPosition(viewHolder);
        if (position != -1) {
            Item item = Adapter.Companion.itemFor(viewHolder);
            if (item != null) {
                // The hook's return value decides whether the touch is consumed.
                return ((TouchEventHook) eventHook).onTouch(v, e, position, adapter, item);
            }
        }
        return false;
    }

    /**
     * A hook may supply both a single view and a list of views, and all of them are wired, so one
     * hook can listen on several views of a row. A null view or a null list is skipped.
     */
    public static final void attachToViews(List list, final RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Iterator hookIterator = list.iterator();

        while (hookIterator.hasNext()) {
            EventHook hook = (EventHook) hookIterator.next();
            View view = hook.bindView(viewHolder);
            if (view != null) {
                EventHooks.attachToView(hook, viewHolder, view);
            }

            List viewList = hook.bindViews(viewHolder);
            if (viewList != null) {
                Iterator viewIterator = viewList.iterator();

                while (viewIterator.hasNext()) {
                    View v = (View) viewIterator.next();
                    EventHooks.attachToView(hook, viewHolder, v);
                }
            }
        }

    }
}
