/*
 * Casts an incoming activity result to ActivityResult and forwards it to
 * GoogleTakeOutFragment.callHandlePickedFiles with the stored fragment. Any value that is not an
 * ActivityResult throws ClassCastException at the cast.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class GoogleTakeOutProgressCallback implements ActivityResultCallback {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutProgressCallback(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        GoogleTakeOutFragment.callHandlePickedFiles(fragment, (ActivityResult) o);
    }
}
