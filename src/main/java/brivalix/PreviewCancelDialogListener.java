/*
 * Dialog button listener that forwards the dialog and the pressed button's which value, unchanged,
 * to BrivaLixPreviewFragment.invokeSetSortOption for the fragment captured at construction.
 */
package brivalix;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewCancelDialogListener implements DialogInterface.OnClickListener {
    public final BrivaLixPreviewFragment fragment;

    public PreviewCancelDialogListener(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrivaLixPreviewFragment.invokeSetSortOption(this.fragment, dialog, which);
    }
}
