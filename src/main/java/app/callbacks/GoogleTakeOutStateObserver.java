/*
 * Observes WorkInfo changes and forwards each one, cast from Object, to
 * GoogleTakeOutFragment.callUpdateProgress for the stored fragment. The observed LiveData must
 * carry WorkInfo.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

import androidx.work.WorkInfo;

public final class GoogleTakeOutStateObserver implements Observer {

    public final GoogleTakeOutFragment fragment;

    public GoogleTakeOutStateObserver(GoogleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        GoogleTakeOutFragment.callUpdateProgress(fragment, (WorkInfo) o);
    }
}
