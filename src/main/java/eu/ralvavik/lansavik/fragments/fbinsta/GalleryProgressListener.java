package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import utils.ProgressListener;

/**
 * ProgressListener that passes each Data update to the listener's callUpdateSearchProgress.
 */
public final class GalleryProgressListener implements ProgressListener {

    public final FbInstaGalleryFixFragment.ProcessFoldersListener listener;

    public GalleryProgressListener(FbInstaGalleryFixFragment.ProcessFoldersListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgress(Data progressValue) {
        FbInstaGalleryFixFragment.ProcessFoldersListener.callUpdateSearchProgress(this.listener, progressValue);
    }
}
