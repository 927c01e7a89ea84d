/*
 * Forwards a click to GoogleTakeOutFragment.callOnPickFolderClicked. It passes the stored
 * fragment, the BottomSheetDialog captured at construction and the clicked view, so the handler
 * receives the dialog alongside the view.
 */
package app.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

public final class GoogleTakeOutCancelClickListener implements View.OnClickListener {

    public final GoogleTakeOutFragment fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public GoogleTakeOutCancelClickListener(GoogleTakeOutFragment fragment, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        GoogleTakeOutFragment.callOnPickFolderClicked(fragment, dialog, v);
    }
}
