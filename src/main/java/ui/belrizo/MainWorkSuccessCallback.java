/*
 * WorkCallback that routes each Data result, together with the captured fragment, to
 * BelriZoMainFragment.onDataProgress, once per callback invocation.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.util.WorkCallback;

/**
 * Hands the received work data to BelriZoMainFragment.onWorkSuccess.
 */
public final class MainWorkSuccessCallback implements WorkCallback {
   public final BelriZoMainFragment fragment;

   public MainWorkSuccessCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(androidx.work.Data data) {
      BelriZoMainFragment.onDataProgress(this.fragment, data);
   }
}
