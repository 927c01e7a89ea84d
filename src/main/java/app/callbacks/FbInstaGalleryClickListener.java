/*
 * Routes a view click to FbInstaGalleryFixFragment.callSearchFiles, passing the fragment captured
 * at construction and the view that was clicked.
 */
package app.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

public final class FbInstaGalleryClickListener implements View.OnClickListener {

    public final FbInstaGalleryFixFragment fragment;

    public FbInstaGalleryClickListener(FbInstaGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FbInstaGalleryFixFragment.callSearchFiles(fragment, v);
    }
}
