/*
 * Span lookup for a grid of thumbnails grouped under headers: each header fills the whole row, and
 * every other item takes one span.
 */
package eu.ralvavik.lansavik.activities;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.DateGroupAdapter;

class ThumbnailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BeforeAfterPreviewActivity activity;
    final DateGroupAdapter thumbnailAdapter;
    final GridLayoutManager layoutManager;

    ThumbnailSpanSizeLookup(BeforeAfterPreviewActivity activity, DateGroupAdapter thumbnailAdapter, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.thumbnailAdapter = thumbnailAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span count of 4, a header returns 4 and takes a row of its own, while thumbnails
        // return 1 and sit four to a row.
        return thumbnailAdapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
    }

}
