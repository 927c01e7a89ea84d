/*
 * Casts an incoming activity result to ActivityResult and forwards it to
 * GoogleTakeOutFragment.callHandlePickedArchive with the stored fragment. Any value that is not an
 * ActivityResult throws ClassCastException at the cast.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class GoogleTakeOutResultCallback implements ActivityResultCallback {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutResultCallback(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object o) {
        GoogleTakeOutFragment.callHandlePickedArchive(fragment, (ActivityResult) o);
    }
}
