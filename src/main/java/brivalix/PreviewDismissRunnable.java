/*
 * Runnable that calls BrivaLixPreviewFragment.invokeGeneratePreview on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewDismissRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewDismissRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeGeneratePreview(this.fragment);
    }
}
