/*
 * Stand-in for ExpandableLayout (net.cachapa.expandablelayout), which no reachable registry serves:
 * a FrameLayout that shows or hides itself without animation, holding only what the code calls.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    // state 3 = expanded, 0 = collapsed, as in the library
    public void toggle() {
        expanded = !expanded;
        setVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) {
            listener.onExpansionUpdate(expanded ? 1f : 0f, expanded ? 3 : 0);
        }
    }

    public void toggle(boolean animate) {
        toggle();
    }

    public void setExpanded(boolean expand) {
        if (expand != isExpanded()) {
            toggle();
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }
}
