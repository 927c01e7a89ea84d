package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import progress.ProgressListener;

/**
 * Forwards each data update to BelriZoPreviewFragment.onProgressUpdate.
 */
public final class PreviewWorkResultCallback implements ProgressListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewWorkResultCallback(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onProgress(androidx.work.b_2 data) {
      BelriZoPreviewFragment.onProgressUpdate(this.fragment, data);
   }
}
