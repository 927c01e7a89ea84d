package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import progress.ProgressListener;

/**
 * Forwards the data together with the captured worker to the static BelriZoWorker.onResult.
 */
public final class BelriZoWorkerResultCallback implements ProgressListener {
   public final BelriZoMainFragment.BelriZoWorker worker;

   public BelriZoWorkerResultCallback(BelriZoMainFragment.BelriZoWorker worker) {
      this.worker = worker;
   }

   @Override
   public final void onProgress(androidx.work.b_2 data) {
      BelriZoMainFragment.BelriZoWorker.onResult(this.worker, data);
   }
}
