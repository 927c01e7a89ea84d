package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import utils.ProgressListener;

/**
 * ProgressListener that passes updates to callUpdateSearchProgressCopy, not to
 * callUpdateSearchProgress as GalleryWorkListener does.
 */
public final class GalleryResultListener implements ProgressListener {

    public final FbInstaGalleryFixFragment.ProcessMixedListener listener;

    public GalleryResultListener(FbInstaGalleryFixFragment.ProcessMixedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(Data progressValue) {
        FbInstaGalleryFixFragment.ProcessMixedListener.callUpdateSearchProgressCopy(this.listener, progressValue);
    }
}
