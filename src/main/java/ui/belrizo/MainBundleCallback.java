/*
 * Turns FileScanner progress reports into fragment calls: each Bundle goes, together with the
 * captured fragment, to BelriZoMainFragment.onBundleProgress.
 */
package ui.belrizo;

import android.os.Bundle;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.smb.FileScanner;

/**
 * Passes each result Bundle unchanged to BelriZoMainFragment.onBundleResult.
 */
public final class MainBundleCallback implements FileScanner.ProgressListener {
   public final BelriZoMainFragment fragment;

   public MainBundleCallback(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onProgress(Bundle bundle) {
      BelriZoMainFragment.onBundleProgress(this.fragment, bundle);
   }
}
