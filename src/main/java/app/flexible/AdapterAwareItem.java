/*
 * Base class that stores a parent ItemAdapter and returns it from getParent only while isEnabled()
 * is true; isEnabled returns true unless a subclass overrides it.
 */
package app.flexible;

import adapter.AdapterAware;
import adapter.ItemAdapter;

public abstract class AdapterAwareItem implements AdapterAware {
    private boolean enabled = true;

    private ItemAdapter parent;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the parent adapter, or null while not enabled.
     */
    public final ItemAdapter getParent() {
        if (isEnabled()) {
            return parent;
        }
        return null;
    }

    public final void setParent(ItemAdapter parent) {
        this.parent = parent;
    }
}
