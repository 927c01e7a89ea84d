package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

/**
 * Forwards run to the fragment's static progress update together with the captured work result.
 */
public final class FixGalleryRunnable implements Runnable {

    public final FbInstaGalleryFixFragment fragment;
    public final androidx.work.b_2 workResult;

    public FixGalleryRunnable(FbInstaGalleryFixFragment fragment, androidx.work.b_2 workResult) {
        this.fragment = fragment;
        this.workResult = workResult;
    }

    @Override
    public final void run() {
        FbInstaGalleryFixFragment.callUpdateProgress(fragment, workResult);
    }
}
