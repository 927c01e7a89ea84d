/*
 * Adapts a dialog button press into a call on WizardStepGalleryFixFragment. onClick passes the
 * stored fragment, the dialog and the pressed button index to its static
 * onConfirmationClickBridge.
 */
package app.fixdate.wizard;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.wizard.WizardStepGalleryFixFragment;

public final class GalleryFixDialogClickListener implements DialogInterface.OnClickListener {
    public final WizardStepGalleryFixFragment fragment;

    public GalleryFixDialogClickListener(WizardStepGalleryFixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WizardStepGalleryFixFragment.onConfirmationClickBridge(fragment, dialog, which);
    }
}
