/*
 * Records the radio item picked in the sort dialog on the fragment, before either sort button is
 * pressed.
 */
package eu.ralvavik.lansavik.fragments.whatsapp;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener {
    final SortDialogListener dialogListener;

    SortChoiceListener(SortDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the zero-based index into the order_fixdate array; nothing is written to
        // preferences here.
        this.dialogListener.fragment.sortMode = which;
    }
}
