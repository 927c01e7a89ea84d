/*
 * WorkCallback adapter that forwards every Data it receives, together with its stored listener, to
 * ProcessMixedListener.callUpdateSearchProgress.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import androidx.work.Data;

import app.util.WorkCallback;

public final class GalleryWorkListener implements WorkCallback {

    public final ProcessMixedListener listener;

    public GalleryWorkListener(ProcessMixedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(Data progressValue) {
        ProcessMixedListener.callUpdateSearchProgress(this.listener, progressValue);
    }
}
