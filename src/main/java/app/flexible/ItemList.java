/*
 * Adapter-aware item list: setItems copies the new items into the held list, then, if getParent
 * returns an adapter, reports the new size, old size and payload to the given ChangeNotifier or
 * ChangeNotifier.DEFAULT.
 */
package app.flexible;

import java.util.ArrayList;
import java.util.List;

import adapter.ChangeNotifier;
import adapter.Item;
import adapter.ItemAdapter;
import mc.j_2;

public class ItemList extends AdapterAwareItem {
    private List items;

    @Override
    public void setItems(List __items, int __payload, ChangeNotifier __notifier) {
        int newSize = __items.size();

        // Read before the copy, so replacing 5 items with 8, for example, reports 8 and 5.
        int oldSize = items.size();

        // When the same list object is passed, the copy is skipped, because clearing it would also
        // empty the source.
        if (__items != items) {
            if (!items.isEmpty()) {
                items.clear();
            }

            items.addAll(__items);
        }

        ItemAdapter itemAdapter = getParent();
        if (itemAdapter != null) {
            if (__notifier == null) {
                __notifier = ChangeNotifier.DEFAULT;
            }

            __notifier.onItemsChanged(itemAdapter, newSize, oldSize, __payload);
        }
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public Item get(int __index) {
        return (Item) items.get(__index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public ItemList(List _items) {
        items = _items;
    }

    public ItemList(List _items, int mask, j_2 construct_marker) {
        // When bit 1 of mask is set, a new empty ArrayList replaces _items.
        this((mask & 1) != 0 ? (List) (new ArrayList()) : _items);
    }
}
