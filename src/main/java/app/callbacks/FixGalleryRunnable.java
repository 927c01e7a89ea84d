/*
 * Defers a call to FbInstaGalleryFixFragment.callUpdateProgress for a fixed fragment and Data
 * pair. This lets a progress update be posted, for example to a Handler, as a Runnable.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

public final class FixGalleryRunnable implements Runnable {

    public final FbInstaGalleryFixFragment fragment;
    public final androidx.work.Data workResult;

    public FixGalleryRunnable(FbInstaGalleryFixFragment fragment, androidx.work.Data workResult) {
        this.fragment = fragment;
        this.workResult = workResult;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.callUpdateProgress(fragment, workResult);
    }
}
