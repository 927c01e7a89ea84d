/*
 * Runnable that calls BrivaLixPreviewFragment.invokeCheckOldDates on the fragment captured at
 * construction each time it runs.
 */
package brivalix;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewCheckOldDatesRunnable implements Runnable {
    public final BrivaLixPreviewFragment fragment;

    public PreviewCheckOldDatesRunnable(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrivaLixPreviewFragment.invokeCheckOldDates(this.fragment);
    }
}
