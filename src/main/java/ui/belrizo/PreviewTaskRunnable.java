package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * When run, restarts the batch preview of the captured BelriZoPreviewFragment.
 */
public final class PreviewTaskRunnable implements Runnable {
   public final BelriZoPreviewFragment fragment;

   public PreviewTaskRunnable(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.restartBatchPreview(this.fragment);
   }
}
