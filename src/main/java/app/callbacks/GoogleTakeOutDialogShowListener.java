/*
 * Runs once the BottomSheetDialog is shown, when its content views exist. It passes the stored
 * dialog and the DialogInterface supplied by the framework to
 * GoogleTakeOutFragment.expandBottomSheet.
 */
package app.callbacks;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.fbinsta.GoogleTakeOutFragment;

public final class GoogleTakeOutDialogShowListener implements DialogInterface.OnShowListener {

    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public GoogleTakeOutDialogShowListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        GoogleTakeOutFragment.expandBottomSheet(dialog, dialogInterface);
    }
}
