/*
 * Implements WorkCallback by forwarding every Data value it receives to
 * FbInstaGalleryFixFragment.callShowSearchProgress, along with the fragment stored at
 * construction.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import app.util.WorkCallback;

public final class FbInstaGalleryWorkCallback implements WorkCallback {

    public final FbInstaGalleryFixFragment fragment;

    public FbInstaGalleryWorkCallback(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        FbInstaGalleryFixFragment.callShowSearchProgress(fragment, workInfo);
    }
}
