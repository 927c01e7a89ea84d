package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the file-picked handler. A result of another type throws
 * ClassCastException.
 */
public final class SnapchatTakeOutResultCallback implements ResultListener {

    public final SnapchatTakeOutFragment fragment;

    public SnapchatTakeOutResultCallback(SnapchatTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        SnapchatTakeOutFragment.runOnFilePicked(fragment, (ActivityResultInfo) o);
    }
}
