/*
 * Click listener that sends every click on its view, with the captured fragment, to
 * BelriZoPreviewFragment.onConfirmClicked.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the clicked view to BelriZoPreviewFragment.onConfirmClicked.
 */
public final class PreviewSecondClickListener implements android.view.View.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewSecondClickListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      BelriZoPreviewFragment.onConfirmClicked(this.fragment, view);
   }
}
