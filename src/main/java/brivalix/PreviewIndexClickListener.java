/*
 * Click listener that forwards to BrivaLixPreviewFragment.invokeShowSortDialog; the index is fixed
 * at construction, so every click on this listener reports that same index together with the
 * clicked View.
 */
package brivalix;

import android.view.View;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewIndexClickListener implements View.OnClickListener {
    public final BrivaLixPreviewFragment fragment;
    public final int index;

    public PreviewIndexClickListener(BrivaLixPreviewFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        BrivaLixPreviewFragment.invokeShowSortDialog(this.fragment, this.index, view);
    }
}
