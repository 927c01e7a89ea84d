/*
 * Runnable that hands a captured list to BrivaLixPreviewFragment.invokeShowAdapter for the given
 * fragment; the constructor keeps the list without copying, so later changes to it are seen when
 * run executes.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import java.util.ArrayList;

public final class PreviewAddItemsRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;
    public final ArrayList items;

    public PreviewAddItemsRunnable(BrivaLixPreviewFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeShowAdapter(this.fragment, this.items);
    }
}
