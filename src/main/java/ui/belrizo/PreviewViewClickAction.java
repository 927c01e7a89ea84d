/*
 * Click listener that sends every click on its view, with the captured fragment, to
 * BelriZoPreviewFragment.onBackClicked.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the clicked view to BelriZoPreviewFragment.onBackClicked.
 */
public final class PreviewViewClickAction implements android.view.View.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewViewClickAction(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      BelriZoPreviewFragment.onBackClicked(this.fragment, view);
   }
}
