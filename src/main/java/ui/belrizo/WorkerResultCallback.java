package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import progress.ProgressListener;

/**
 * Forwards the data together with the captured worker to BelriZoMainFragment.onWorkerResult.
 */
public final class WorkerResultCallback implements ProgressListener {
   public final androidx.work.Worker worker;

   public WorkerResultCallback(androidx.work.Worker worker) {
      this.worker = worker;
   }

   @Override
   public final void onProgress(androidx.work.b_2 data) {
      BelriZoMainFragment.onWorkerResult(this.worker, data);
   }
}
