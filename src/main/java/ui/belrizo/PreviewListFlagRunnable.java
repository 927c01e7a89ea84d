/*
 * Runnable that, when run, calls BelriZoPreviewFragment.showSortedList with the captured fragment,
 * item list and flag. The list is held by reference.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import java.util.ArrayList;

public final class PreviewListFlagRunnable implements Runnable {
   public final boolean flag;
   public final BelriZoPreviewFragment fragment;
   public final ArrayList items;

   public PreviewListFlagRunnable(BelriZoPreviewFragment fragment, ArrayList items, boolean flag) {
      this.fragment = fragment;
      this.items = items;
      this.flag = flag;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.showSortedList(this.fragment, this.items, this.flag);
   }
}
