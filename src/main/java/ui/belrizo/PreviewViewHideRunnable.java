/*
 * Runnable that, when run, passes the captured View to BelriZoPreviewFragment.fadeInView.
 */
package ui.belrizo;

import android.view.View;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

public final class PreviewViewHideRunnable implements Runnable {
   public final View view;

   public PreviewViewHideRunnable(View view) {
      this.view = view;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.fadeInView(this.view);
   }
}
