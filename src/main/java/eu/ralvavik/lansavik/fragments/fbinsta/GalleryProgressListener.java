/*
 * WorkCallback adapter that forwards each progress Data it receives, with the stored listener, to
 * ProcessFoldersListener.callUpdateSearchProgress, so a worker reports progress without knowing
 * the listener type.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import app.util.WorkCallback;

public final class GalleryProgressListener implements WorkCallback {

    public final ProcessFoldersListener listener;

    public GalleryProgressListener(ProcessFoldersListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Data progressValue) {
        ProcessFoldersListener.callUpdateSearchProgress(this.listener, progressValue);
    }
}
