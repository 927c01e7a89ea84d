/*
 * Positive-button handler for the sort dialog that SortDialogListener builds and passes itself
 * into.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.content.DialogInterface;

class AscendingClickListener implements DialogInterface.OnClickListener {
    final SortDialogListener dialogListener;

    AscendingClickListener(SortDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes true plus the listener's fragment and pixel offset; DescendingClickListener
        // differs only by passing false.
        WhatsAppPreviewFragment.sortFromDialog(this.dialogListener.fragment, true, this.dialogListener.pixelOffset);
    }
}
