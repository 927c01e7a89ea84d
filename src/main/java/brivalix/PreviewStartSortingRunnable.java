/*
 * Runnable that calls BrivaLixPreviewFragment.invokeStartSorting on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewStartSortingRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewStartSortingRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeStartSorting(this.fragment);
    }
}
