package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the archive handler. A result of another type throws
 * ClassCastException.
 */
public final class GoogleTakeOutResultCallback implements ResultListener {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutResultCallback(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        GoogleTakeOutFragment.callHandlePickedArchive(fragment, (ActivityResultInfo) o);
    }
}
