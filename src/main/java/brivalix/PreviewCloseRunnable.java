/*
 * Runnable that calls BrivaLixPreviewFragment.invokeCloseFragment on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewCloseRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewCloseRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeCloseFragment(this.fragment);
    }
}
