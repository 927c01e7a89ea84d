/*
 * Runnable that, when run, calls BelriZoPreviewFragment.onSortComplete with the captured fragment,
 * flag and item list. The list is held by reference, not copied.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import java.util.ArrayList;

public final class PreviewFlagListRunnable implements Runnable {
   public final BelriZoPreviewFragment fragment;
   public final boolean flag;
   public final ArrayList items;

   public PreviewFlagListRunnable(BelriZoPreviewFragment fragment, boolean flag, ArrayList items) {
      this.fragment = fragment;
      this.flag = flag;
      this.items = items;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.onSortComplete(this.fragment, this.flag, this.items);
   }
}
