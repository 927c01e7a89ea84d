package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the picked-files handler. A result of another type throws
 * ClassCastException.
 */
public final class GoogleTakeOutProgressCallback implements ResultListener {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutProgressCallback(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        GoogleTakeOutFragment.callHandlePickedFiles(fragment, (ActivityResultInfo) o);
    }
}
