/*
 * Click listener that sends every click on its view, with the captured fragment, to
 * BelriZoPreviewFragment.onSortButtonClicked.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the clicked view to BelriZoPreviewFragment.onSortButtonClicked.
 */
public final class PreviewViewClickHandler implements android.view.View.OnClickListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewViewClickHandler(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      BelriZoPreviewFragment.onSortButtonClicked(this.fragment, view);
   }
}
