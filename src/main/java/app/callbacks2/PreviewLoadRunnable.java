/*
 * Runnable that defers BeforeAfterPreviewActivity.showThumbnailGrid, passing the activity,
 * DateGroupAdapter and GridLayoutManager captured at construction; all three references are final
 * and shared with the creator.
 */
package app.callbacks2;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.DateGroupAdapter;
import eu.ralvavik.lansavik.activities.BeforeAfterPreviewActivity;

public final class PreviewLoadRunnable implements Runnable {
    public final BeforeAfterPreviewActivity activity;
    /**
     * Named loader, but its type is DateGroupAdapter.
     */
    public final DateGroupAdapter loader;
    public final GridLayoutManager layoutManager;

    public PreviewLoadRunnable(BeforeAfterPreviewActivity activity, DateGroupAdapter loader, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.loader = loader;
        this.layoutManager = layoutManager;
    }

    @Override public void run() {
        BeforeAfterPreviewActivity.showThumbnailGrid(activity, loader, layoutManager);
    }
}
