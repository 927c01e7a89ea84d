/*
 * Click listener that forwards each click, with the clicked View, to
 * BrivaLixPreviewFragment.invokeNextClicked for the fragment captured at construction.
 */
package brivalix;

import android.view.View;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewBrowseClickListener implements View.OnClickListener {
    public final BrivaLixPreviewFragment fragment;

    public PreviewBrowseClickListener(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BrivaLixPreviewFragment.invokeNextClicked(this.fragment, view);
    }
}
