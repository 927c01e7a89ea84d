/*
 * Forwards an activity result to DownloadArchiveFragment.handlePickerResultFor with the stored
 * fragment. The raw ActivityResultCallback receives Object, so a launcher that delivers anything
 * other than an ActivityResult would throw ClassCastException here.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.DownloadArchiveFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class DownloadArchiveResultCallback implements ActivityResultCallback {

    public final DownloadArchiveFragment fragment;

    public DownloadArchiveResultCallback(DownloadArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        DownloadArchiveFragment.handlePickerResultFor(fragment, (ActivityResult) o);
    }
}
