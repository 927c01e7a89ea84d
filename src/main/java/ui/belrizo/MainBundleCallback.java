package ui.belrizo;

import android.os.Bundle;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import result.ResultDialog;

/**
 * Passes each result Bundle unchanged to BelriZoMainFragment.onBundleResult.
 */
public final class MainBundleCallback implements ResultDialog.Listener {
   public final BelriZoMainFragment fragment;

   public MainBundleCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(Bundle bundle) {
      BelriZoMainFragment.onBundleResult(this.fragment, bundle);
   }
}
