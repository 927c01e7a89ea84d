package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import utils.ProgressListener;

/**
 * ProgressListener that passes each Data update to the listener's callUpdateSearchProgress.
 */
public final class GalleryWorkListener implements ProgressListener {

    public final FbInstaGalleryFixFragment.ProcessMixedListener listener;

    public GalleryWorkListener(FbInstaGalleryFixFragment.ProcessMixedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(Data progressValue) {
        FbInstaGalleryFixFragment.ProcessMixedListener.callUpdateSearchProgress(this.listener, progressValue);
    }
}
