/*
 * WorkCallback that routes each Data result, together with the captured fragment, to
 * BelriZoMainFragment.onScanProgress, once per callback invocation.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.util.WorkCallback;

/**
 * Hands the received work data to BelriZoMainFragment.onWorkFailure.
 */
public final class MainWorkFailureCallback implements WorkCallback {
   public final BelriZoMainFragment fragment;

   public MainWorkFailureCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(androidx.work.Data data) {
      BelriZoMainFragment.onScanProgress(this.fragment, data);
   }
}
