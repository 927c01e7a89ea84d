/*
 * Dialog click listener that routes every click to the preview fragment's descending handler and
 * passes along the which index the dialog reports, unchanged.
 */
package ui.belrizo;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the dialog and the clicked button index to
 * BelriZoPreviewFragment.onDescendingClicked.
 */
public final class PreviewDialogCancelListener implements android.content.DialogInterface.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewDialogCancelListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BelriZoPreviewFragment.onDescendingClicked(this.fragment, dialog, which);
   }
}
