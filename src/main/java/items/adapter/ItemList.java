/*
 * AdapterHolderBase backed by a list of items. setItems copies new contents into the held list.
 * Then, if getAdapter returns an adapter (it returns one only while enabled), an
 * ItemChangeNotifier tells that adapter how the size changed.
 */
package items.adapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import items.Adapter;
import items.Item;
import items.ItemChangeNotifier;

/**
 * Concrete implementation of [AdapterHolder]
 * Simply holds a list of items
 */
public class ItemList extends AdapterHolderBase {

    private List items;

    public ItemList(List _items) {
        super();
        Intrinsics.checkNotNullParameter(_items, "_items");
        // The given list is kept, not copied, and setItems later edits it in place, so it has to
        // be mutable.
        this.items = (List)_items;
    }

    /**
     * Default-argument constructor: when the lowest bit of mask is set, list is ignored and a new
     * empty ArrayList is used.
     */
    public ItemList(List list, int mask, DefaultConstructorMarker o) {
        this((mask & 1) != 0 ? new ArrayList() : list);
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public void setItems(List items, int diffSize, ItemChangeNotifier itemChangeNotifier) {
        Intrinsics.checkNotNullParameter(items, "items");
        int newSize = items.size();
        // oldSize has to be read before the clear below, which would otherwise make it 0.
        int oldSize = this.items.size();
        // Passing the held list itself skips the copy, which would otherwise clear the very list
        // being added. In that case only the notification runs.
        if (items != this.items) {
            if (!this.items.isEmpty())
                this.items.clear();
            this.items.addAll(items);
        }
        Adapter adapter = getAdapter();
        if (adapter != null) {
            ItemChangeNotifier notifier;
            if (itemChangeNotifier == null)
                notifier = ItemChangeNotifier.DEFAULT;
            else
                notifier = itemChangeNotifier;

            // For example, going from 5 to 3 items passes newSize 3 and oldSize 5, along with the
            // caller's diffSize.
            notifier.dispatchChanges(adapter, newSize, oldSize, diffSize);
        }
    }

    @Override
    public Item get(int position) {
        return (Item)items.get(position);
    }

    @Override
    public int size() {
        return items.size();
    }
}
