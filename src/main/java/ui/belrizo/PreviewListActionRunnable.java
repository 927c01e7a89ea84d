/*
 * Runnable that, when run, hands the captured item list to
 * BelriZoPreviewFragment.onSortedListReady for the captured fragment. The list is shared, not
 * copied.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import java.util.ArrayList;

public final class PreviewListActionRunnable implements Runnable {
   public final BelriZoPreviewFragment fragment;
   public final ArrayList items;

   public PreviewListActionRunnable(BelriZoPreviewFragment fragment, ArrayList items) {
      this.fragment = fragment;
      this.items = items;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.onSortedListReady(this.fragment, this.items);
   }
}
