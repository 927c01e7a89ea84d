/*
 * Dialog button listener that forwards to BrivaLixPreviewFragment.invokeSortAscending; the index
 * is fixed when the listener is built, so one listener always reports the same index alongside the
 * dialog and pressed button.
 */
package brivalix;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.brivalix.BrivaLixPreviewFragment;

public final class PreviewConfirmIndexListener implements DialogInterface.OnClickListener {
    public final BrivaLixPreviewFragment fragment;
    public final int index;

    public PreviewConfirmIndexListener(BrivaLixPreviewFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrivaLixPreviewFragment.invokeSortAscending(this.fragment, this.index, dialog, which);
    }
}
