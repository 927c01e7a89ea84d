package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import progress.ProgressListener;

/**
 * Hands the received work data to BelriZoMainFragment.onWorkFailure.
 */
public final class MainWorkFailureCallback implements ProgressListener {
   public final BelriZoMainFragment fragment;

   public MainWorkFailureCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onProgress(androidx.work.b_2 data) {
      BelriZoMainFragment.onWorkFailure(this.fragment, data);
   }
}
