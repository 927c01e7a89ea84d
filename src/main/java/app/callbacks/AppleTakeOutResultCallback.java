/*
 * Receives an activity result and forwards it to AppleTakeOutFragment.handlePickerResult with the
 * stored fragment. The callback is raw-typed, so the launcher must deliver an ActivityResult or
 * the cast throws ClassCastException.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AppleTakeOutResultCallback implements ActivityResultCallback {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutResultCallback(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public final void onActivityResult(Object o) {
            AppleTakeOutFragment.handlePickerResult(fragment, (ActivityResult) o);
        }
}
