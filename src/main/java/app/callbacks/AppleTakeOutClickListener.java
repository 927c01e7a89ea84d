/*
 * Routes a view click to AppleTakeOutFragment.onFirstOptionClicked, passing the fragment captured
 * at construction and the view that was clicked.
 */
package app.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

public final class AppleTakeOutClickListener implements View.OnClickListener {

    public final AppleTakeOutFragment fragment;

    public AppleTakeOutClickListener(AppleTakeOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppleTakeOutFragment.onFirstOptionClicked(fragment, v);
    }
}
