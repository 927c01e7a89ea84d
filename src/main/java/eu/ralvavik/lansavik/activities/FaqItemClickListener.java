/*
 * Handles clicks on an FAQ question row by keeping the adapter and that row's view holder and
 * passing both, with the clicked view, to the adapter's static onItemClicked.
 */
package eu.ralvavik.lansavik.activities;

import android.view.View;

public final class FaqItemClickListener implements View.OnClickListener {
    public final FaqActivity.FaqAdapter faqAdapter;
    public final FaqActivity.FaqAdapter.QuestionViewHolder faqItem;

    public FaqItemClickListener(FaqActivity.FaqAdapter faqAdapter, FaqActivity.FaqAdapter.QuestionViewHolder faqItem) {
        this.faqAdapter = faqAdapter;
        this.faqItem = faqItem;
    }

    @Override
    public final void onClick(View v) {
        FaqActivity.FaqAdapter.onItemClicked(this.faqAdapter, this.faqItem, v);
    }
}
