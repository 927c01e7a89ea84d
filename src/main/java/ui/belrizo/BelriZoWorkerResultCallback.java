package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.util.WorkCallback;

/**
 * Forwards the data together with the captured worker to the static BelriZoWorker.onResult.
 */
public final class BelriZoWorkerResultCallback implements WorkCallback {
   public final BelriZoMainFragment.BelriZoWorker worker;

   public BelriZoWorkerResultCallback(BelriZoMainFragment.BelriZoWorker worker) {
      this.worker = worker;
   }

   @Override
   public final void onResult(androidx.work.Data data) {
      BelriZoMainFragment.BelriZoWorker.forwardProgress(this.worker, data);
   }
}
