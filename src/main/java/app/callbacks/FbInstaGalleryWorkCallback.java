package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import util.ProgressListener;

/**
 * Relays each finished work report to the fragment's search progress display.
 */
public final class FbInstaGalleryWorkCallback implements ProgressListener {

    public final FbInstaGalleryFixFragment fragment;

    public FbInstaGalleryWorkCallback(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWorkFinished(androidx.work.b_2 workInfo) {
        FbInstaGalleryFixFragment.callShowSearchProgress(fragment, workInfo);
    }
}
