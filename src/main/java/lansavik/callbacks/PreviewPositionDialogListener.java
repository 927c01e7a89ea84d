/*
 * Dialog click listener bound to one position that passes each click, with that position, the
 * dialog and the index, to ParseFilenamePreviewFragment.callApplySortAscending.
 */
package lansavik.callbacks;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewPositionDialogListener implements DialogInterface.OnClickListener {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Set once at construction, so every click reports this value. The clicked index i is
     * forwarded separately and unchanged.
     */
    public final int position;

    public PreviewPositionDialogListener(ParseFilenamePreviewFragment parseFilenamePreviewFragment, int position) {
        this.fragment = parseFilenamePreviewFragment;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ParseFilenamePreviewFragment.callApplySortAscending(this.fragment, this.position, dialogInterface, i);
    }
}
