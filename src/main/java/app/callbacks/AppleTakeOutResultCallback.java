package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the fragment's picker handler. A result of another type throws
 * ClassCastException.
 */
public final class AppleTakeOutResultCallback implements ResultListener {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutResultCallback(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public final void onResult(Object o) {
            AppleTakeOutFragment.handlePickerResult(fragment, (ActivityResultInfo) o);
        }
}
