/*
 * Dialog click listener that passes each click, with the dialog and the index, to
 * ParseFilenamePreviewFragment.callConfirmProceed for the fragment captured at construction.
 */
package lansavik.callbacks;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewDialogClickListener implements DialogInterface.OnClickListener {

    public final ParseFilenamePreviewFragment fragment;

    public PreviewDialogClickListener(ParseFilenamePreviewFragment parseFilenamePreviewFragment) {
        this.fragment = parseFilenamePreviewFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The int i is the button or item index Android reports, and it is forwarded unchanged.
        ParseFilenamePreviewFragment.callConfirmProceed(this.fragment, dialogInterface, i);
    }
}
