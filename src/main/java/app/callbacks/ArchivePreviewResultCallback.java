package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the picker handler. A result of another type throws ClassCastException.
 */
public final class ArchivePreviewResultCallback implements ResultListener {

    public final ArchivePreviewFragment fragment;

    public ArchivePreviewResultCallback(ArchivePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data) {
        ArchivePreviewFragment.onPickerResult(fragment, (ActivityResultInfo) data);
    }
}
