/*
 * Runnable that calls BrivaLixPreviewFragment.invokeCheckChanges on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewLoadRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewLoadRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeCheckChanges(this.fragment);
    }
}
