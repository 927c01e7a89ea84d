/*
 * Negative-button handler for the sort dialog that SortDialogListener builds and passes itself
 * into.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.content.DialogInterface;

class DescendingClickListener implements DialogInterface.OnClickListener {
    final SortDialogListener dialogListener;

    DescendingClickListener(SortDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same call as AscendingClickListener except the flag is false; sortMode holds the last
        // radio item picked, or the saved preference if none was.
        WhatsAppPreviewFragment.sortFromDialog(this.dialogListener.fragment, false, this.dialogListener.pixelOffset);
    }
}
