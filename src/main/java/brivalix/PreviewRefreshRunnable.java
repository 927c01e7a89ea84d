/*
 * Runnable that calls BrivaLixPreviewFragment.invokeStartPreview on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewRefreshRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewRefreshRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeStartPreview(this.fragment);
    }
}
