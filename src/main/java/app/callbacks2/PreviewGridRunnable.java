/*
 * Runnable that calls BeforeAfterPreviewActivity.processItems with the activity, List and
 * GridLayoutManager captured at construction. The list and layout manager are the creator's own
 * objects, so the callee receives their state at run time, not at construction.
 */
package app.callbacks2;

import androidx.recyclerview.widget.GridLayoutManager;

import eu.ralvavik.lansavik.activities.BeforeAfterPreviewActivity;

import java.util.List;

public final class PreviewGridRunnable implements Runnable {
    public final BeforeAfterPreviewActivity activity;
    public final List items;
    public final GridLayoutManager layoutManager;

    public PreviewGridRunnable(BeforeAfterPreviewActivity activity, List items, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.items = items;
        this.layoutManager = layoutManager;
    }

    @Override public void run() {
        BeforeAfterPreviewActivity.processItems(activity, items, layoutManager);
    }
}
