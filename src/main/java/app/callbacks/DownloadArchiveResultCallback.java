package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.DownloadArchiveFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the picker handler. A result of another type throws ClassCastException.
 */
public final class DownloadArchiveResultCallback implements ResultListener {

    public final DownloadArchiveFragment fragment;

    public DownloadArchiveResultCallback(DownloadArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        DownloadArchiveFragment.handlePickerResultFor(fragment, (ActivityResultInfo) o);
    }
}
