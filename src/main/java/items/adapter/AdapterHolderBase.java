package items.adapter;

import items.Adapter;
import items.AdapterHolder;

/**
 * Base implementation of [AdapterHolder] storing its adapter and enabled state
 * Extended by [ItemList]
 */
public abstract class AdapterHolderBase implements AdapterHolder {
    private Adapter adapter;

    public boolean isEnabled() {
        return enabled;
    }
    private boolean enabled = true;

    /**
     * Returns null while disabled even if an adapter is stored, so callers skip change dispatch.
     */
    public final Adapter getAdapter() {
        return isEnabled() ? adapter : null;
    }

    public final void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }
}
