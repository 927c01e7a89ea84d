/*
 * Base Item with defaults: no-op lifecycle hooks, an id that alone decides equality and hashing,
 * and enabled and selected flags that start true and false.
 */
package ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import items.Item;
import items.ViewHolderFactory;

public abstract class AbstractItem implements Item {

    /**
     * -1 until setItemId is called, so all items of one class still at -1 compare equal.
     */
    private long itemId = -1L;
    private ViewHolderFactory owner;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean selected;

    @Override
    public void onAttached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean canRecycle(RecyclerView.ViewHolder holder) {
        // Answers false for every holder unless a subclass overrides it.
        return false;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public void onDetached(RecyclerView.ViewHolder holder) {
    }

    @Override
    public ViewHolderFactory getOwner() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Requires the exact same runtime class, so a subclass instance never equals a
        // parent-class item with the same id.
        if (o == null || getClass() != o.getClass())
            return false;

        // Same class => safe to cast
        AbstractItem other = o instanceof AbstractItem ? (AbstractItem) o : null;

        return other != null && getItemId() == other.getItemId();
    }

    @Override
    public void setItemId(long id) {
        itemId = id;
    }

    @Override
    public void bindPayloads(RecyclerView.ViewHolder holder, List payloads) {
        // Ignores the payloads and only copies this item's selected flag onto the item view.
        holder.itemView.setSelected(isSelected());
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only the id: id 5 hashes to 5.
        return Long.valueOf(getItemId()).hashCode();
    }

    @Override
    public void onRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }
}
