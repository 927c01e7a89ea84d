/*
 * Click listener that forwards each click, with the clicked View, to
 * BrivaLixPreviewFragment.invokeOpenPreview for the fragment captured at construction.
 */
package brivalix;

import android.view.View;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewButtonClickListener implements View.OnClickListener {
    public final BrivaLixPreviewFragment fragment;

    public PreviewButtonClickListener(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BrivaLixPreviewFragment.invokeOpenPreview(this.fragment, view);
    }
}
