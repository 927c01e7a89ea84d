/*
 * Runnable that, when run, calls BelriZoPreviewFragment.onSortRefreshed with the fragment and the
 * boolean fixed at construction.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

public final class PreviewEnabledRunnable implements Runnable {
   public final boolean enabled;
   public final BelriZoPreviewFragment fragment;

   public PreviewEnabledRunnable(BelriZoPreviewFragment fragment, boolean enabled) {
      this.fragment = fragment;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.onSortRefreshed(this.fragment, this.enabled);
   }
}
