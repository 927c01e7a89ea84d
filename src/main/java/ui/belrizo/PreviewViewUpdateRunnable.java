/*
 * Runnable that, when run, passes the captured View to BelriZoPreviewFragment.hideView.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

public final class PreviewViewUpdateRunnable implements Runnable {
   public final View view;

   public PreviewViewUpdateRunnable(View view) {
      this.view = view;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.hideView(this.view);
   }
}
