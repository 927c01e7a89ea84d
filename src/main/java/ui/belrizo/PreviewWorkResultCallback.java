/*
 * WorkCallback bound to one preview fragment. Every Data result it receives is delivered with that
 * fragment in a single static call.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import app.util.WorkCallback;

/**
 * Forwards each data update to BelriZoPreviewFragment.onProgressUpdate.
 */
public final class PreviewWorkResultCallback implements WorkCallback {
   public final BelriZoPreviewFragment fragment;

   public PreviewWorkResultCallback(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(androidx.work.Data data) {
      BelriZoPreviewFragment.onProgressUpdate(this.fragment, data);
   }
}
