/*
 * Dialog click listener that routes every click to BelriZoPreviewFragment.onSortSelected and
 * passes along the which index the dialog reports, unchanged.
 */
package ui.belrizo;

import android.content.DialogInterface;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the dialog and the clicked button index to BelriZoPreviewFragment.onSortSelected.
 */
public final class PreviewDialogDismissListener implements android.content.DialogInterface.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewDialogDismissListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BelriZoPreviewFragment.onSortSelected(this.fragment, dialog, which);
   }
}
