package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import result.ActivityResultInfo;
import result.ResultListener;

/**
 * Adapts ResultListener to the folder handler. A result of another type throws ClassCastException.
 */
public final class FbInstaGalleryResultCallback implements ResultListener {

    public final FbInstaGalleryFixFragment fragment;

    public FbInstaGalleryResultCallback(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        FbInstaGalleryFixFragment.callHandlePickedFolder(fragment, (ActivityResultInfo) o);
    }
}
