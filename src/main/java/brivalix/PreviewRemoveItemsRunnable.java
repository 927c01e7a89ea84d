/*
 * Runnable that hands a captured list to BrivaLixPreviewFragment.invokeShowPreviewList for the
 * given fragment; the constructor keeps the list without copying, so later changes to it are seen
 * when run executes.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import java.util.ArrayList;

public final class PreviewRemoveItemsRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;
    public final ArrayList items;

    public PreviewRemoveItemsRunnable(BrivaLixPreviewFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeShowPreviewList(this.fragment, this.items);
    }
}
