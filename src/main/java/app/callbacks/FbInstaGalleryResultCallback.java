/*
 * Receives an activity result, casts it to ActivityResult and forwards it to
 * FbInstaGalleryFixFragment.callHandlePickedFolder for the stored fragment. Because the callback
 * type is raw, a wrong result type only fails at this cast.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FbInstaGalleryResultCallback implements ActivityResultCallback {

    public final FbInstaGalleryFixFragment fragment;

    public FbInstaGalleryResultCallback(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        FbInstaGalleryFixFragment.callHandlePickedFolder(fragment, (ActivityResult) o);
    }
}
