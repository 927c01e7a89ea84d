/*
 * Holds the preview fragment so its finishOrClose step can run later, on whatever thread or queue
 * runs this object.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Calls BelriZoPreviewFragment.finishOrClose on the captured fragment.
 */
public final class PreviewRefreshRunnable implements Runnable {
   public final BelriZoPreviewFragment fragment;

   public PreviewRefreshRunnable(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.finishOrClose(this.fragment);
   }
}
