/*
 * Runnable that, when run, passes the captured item list to
 * BelriZoPreviewFragment.showPreviewList. The list is shared with its creator.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import java.util.ArrayList;

public final class PreviewListRunnable implements Runnable {
   public final BelriZoPreviewFragment fragment;
   public final ArrayList items;

   public PreviewListRunnable(BelriZoPreviewFragment fragment, ArrayList items) {
      this.fragment = fragment;
      this.items = items;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.showPreviewList(this.fragment, this.items);
   }
}
