package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Adapts ResultListener to the file-picked handler. A result of another type throws
 * ClassCastException.
 */
public final class SnapchatTakeOutResultCallback implements ActivityResultCallback {

    public final SnapchatTakeOutFragment fragment;

    public SnapchatTakeOutResultCallback(SnapchatTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        SnapchatTakeOutFragment.callFilePickerResult(fragment, (ActivityResult) o);
    }
}
