/*
 * WorkCallback bound to one Worker. Each Data result goes, together with that worker, to the
 * static BelriZoMainFragment.reportProgress.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.util.WorkCallback;

/**
 * Forwards the data together with the captured worker to BelriZoMainFragment.onWorkerResult.
 */
public final class WorkerResultCallback implements WorkCallback {
   public final androidx.work.Worker worker;

   public WorkerResultCallback(androidx.work.Worker worker) {
      this.worker = worker;
   }

   @Override
   public final void onResult(androidx.work.Data data) {
      BelriZoMainFragment.reportProgress(this.worker, data);
   }
}
