/*
 * Dialog click listener that passes each click, with the dialog and the index, to
 * ParseFilenameFormatFragment.bridgeDialogConfirm for the captured fragment.
 */
package lansavik.callbacks;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatDialogClickListener implements DialogInterface.OnClickListener {

    public final ParseFilenameFormatFragment fragment;

    public FormatDialogClickListener(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The int i is the button or item index Android reports, and it is forwarded unchanged.
        ParseFilenameFormatFragment.bridgeDialogConfirm(this.fragment, dialogInterface, i);
    }
}
