/*
 * WorkCallback adapter that forwards every Data it receives, together with its stored listener, to
 * ProcessMixedListener.callUpdateSearchProgressCopy.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import app.util.WorkCallback;

public final class GalleryResultListener implements WorkCallback {

    public final ProcessMixedListener listener;

    public GalleryResultListener(ProcessMixedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Data progressValue) {
        ProcessMixedListener.callUpdateSearchProgressCopy(this.listener, progressValue);
    }
}
