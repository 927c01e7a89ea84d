/*
 * Runnable that, when run, passes the captured View to BelriZoPreviewFragment.fadeOutView.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

public final class PreviewViewShowRunnable implements Runnable {
   public final View view;

   public PreviewViewShowRunnable(View view) {
      this.view = view;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.fadeOutView(this.view);
   }
}
