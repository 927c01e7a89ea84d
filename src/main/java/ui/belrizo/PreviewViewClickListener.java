/*
 * Click listener that sends every click on its view, with the captured fragment, to
 * BelriZoPreviewFragment.onViewClicked.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the clicked view to BelriZoPreviewFragment.onViewClicked.
 */
public final class PreviewViewClickListener implements android.view.View.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewViewClickListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      BelriZoPreviewFragment.onViewClicked(this.fragment, view);
   }
}
