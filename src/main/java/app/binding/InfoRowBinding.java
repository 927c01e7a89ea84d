/*
 * Wraps an inflated info-row layout, a LinearLayout holding three TextViews, in an object that
 * exposes those views as final fields. Either inflate creates the layout and hands its root to
 * bind, or bind is called on a root inflated elsewhere. Both paths end in the private constructor,
 * which stores the views once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import res.ConnectionViewIds;
import res.LayoutIds;

public final class InfoRowBinding {
    private final LinearLayout rootView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;

    private InfoRowBinding(LinearLayout rootView, TextView titleView, TextView subtitleView, TextView valueView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }

    /**
     * The inflater is told not to attach, and the view is added afterwards by hand, so bind still
     * receives the layout's own root rather than the parent. With attachToParent true, parent must
     * be non-null or addView fails.
     */
    public static InfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.infoRow, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static InfoRowBinding bind(View root) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's id, and the exception names the first missing view. For example, a root lacking
        // only the subtitle reports rowSubtitleView.
        int id = ConnectionViewIds.rowTitleView;
        TextView titleView = ViewBindings.findChildViewById(root, id);
        if (titleView != null) {
            id = ConnectionViewIds.rowSubtitleView;
            TextView subtitleView = ViewBindings.findChildViewById(root, id);
            if (subtitleView != null) {
                id = ConnectionViewIds.rowValueView;
                TextView valueView = ViewBindings.findChildViewById(root, id);
                if (valueView != null) {
                    // The cast requires the root to be a LinearLayout; any other root type throws
                    // ClassCastException here even when all three views are found.
                    return new InfoRowBinding((LinearLayout) root, titleView, subtitleView, valueView);
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
