/*
 * Dialog click listener that routes every click to the preview fragment's ascending handler and
 * passes along the which index the dialog reports, unchanged.
 */
package ui.belrizo;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the dialog and the clicked button index to BelriZoPreviewFragment.onAscendingClicked.
 */
public final class PreviewDialogClickListener implements android.content.DialogInterface.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewDialogClickListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BelriZoPreviewFragment.onAscendingClicked(this.fragment, dialog, which);
   }
}
