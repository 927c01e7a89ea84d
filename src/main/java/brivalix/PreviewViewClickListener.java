/*
 * Click listener that forwards each click, with the clicked View, to
 * BrivaLixPreviewFragment.invokeBackClicked for the fragment captured at construction.
 */
package brivalix;

import android.view.View;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewViewClickListener implements View.OnClickListener {
    public final BrivaLixPreviewFragment fragment;

    public PreviewViewClickListener(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BrivaLixPreviewFragment.invokeBackClicked(this.fragment, view);
    }
}
