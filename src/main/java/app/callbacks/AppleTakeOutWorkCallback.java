/*
 * Implements WorkCallback by handing every received androidx.work.Data value to
 * AppleTakeOutFragment.handleWorkInfo, together with the fragment captured at construction.
 */
package app.callbacks;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

import app.util.WorkCallback;

public final class AppleTakeOutWorkCallback implements WorkCallback {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutWorkCallback(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(androidx.work.Data workInfo) {
        AppleTakeOutFragment.handleWorkInfo(fragment, workInfo);
    }
}
