package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import progress.ProgressListener;

/**
 * Hands the received work data to BelriZoMainFragment.onWorkSuccess.
 */
public final class MainWorkSuccessCallback implements ProgressListener {
   public final BelriZoMainFragment fragment;

   public MainWorkSuccessCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onProgress(androidx.work.b_2 data) {
      BelriZoMainFragment.onWorkSuccess(this.fragment, data);
   }
}
