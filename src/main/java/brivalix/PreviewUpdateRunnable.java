/*
 * Runnable that passes the captured list and boolean flag to
 * BrivaLixPreviewFragment.invokeApplySort; both are fixed at construction, and the list is kept
 * without copying, so its contents are read at run time.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

import java.util.ArrayList;

public final class PreviewUpdateRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;
    public final ArrayList items;
    public final boolean flag;

    public PreviewUpdateRunnable(BrivaLixPreviewFragment fragment, ArrayList items, boolean flag) {
        this.fragment = fragment;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeApplySort(this.fragment, this.items, this.flag);
    }
}
