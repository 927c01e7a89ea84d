/*
 * Receives an activity result and passes it, cast to ActivityResult, to
 * ArchivePreviewFragment.onPickerResult with the stored fragment. Any other result type makes the
 * cast throw ClassCastException.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ArchivePreviewResultCallback implements ActivityResultCallback {

    public final ArchivePreviewFragment fragment;

    public ArchivePreviewResultCallback(ArchivePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object data) {
        ArchivePreviewFragment.onPickerResult(fragment, (ActivityResult) data);
    }
}
