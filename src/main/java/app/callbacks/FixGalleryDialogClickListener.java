/*
 * Adapts a dialog click to FbInstaGalleryFixFragment.runOnConfirm. It passes the stored Runnable,
 * the dialog and which, the button constant or item position that was pressed.
 */
package app.callbacks;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

public final class FixGalleryDialogClickListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public FixGalleryDialogClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FbInstaGalleryFixFragment.runOnConfirm(action, dialog, which);
    }
}
