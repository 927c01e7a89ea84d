/*
 * Dialog button listener that forwards the dialog and the pressed button's which value, unchanged,
 * to BrivaLixPreviewFragment.invokeCancelFix for the fragment captured at construction.
 */
package brivalix;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewPositiveClickListener implements DialogInterface.OnClickListener {
    public final BrivaLixPreviewFragment fragment;

    public PreviewPositiveClickListener(BrivaLixPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrivaLixPreviewFragment.invokeCancelFix(this.fragment, dialog, which);
    }
}
