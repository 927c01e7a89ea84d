/*
 * Runnable that calls BelriZoPreviewFragment.onItemDateChanged with the fragment, item index, Date
 * and flag fixed at construction. The Date is held by reference, so changes made to it before run
 * are seen.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

import java.util.Date;

public final class PreviewDateRunnable implements Runnable {
   public final Date date;
   public final BelriZoPreviewFragment fragment;
   public final int index;
   public final boolean flag;

   public PreviewDateRunnable(BelriZoPreviewFragment fragment, int index, Date date, boolean flag) {
      this.fragment = fragment;
      this.index = index;
      this.date = date;
      this.flag = flag;
   }

   @Override
   public final void run() {
      BelriZoPreviewFragment.onItemDateChanged(this.fragment, this.index, this.date, this.flag);
   }
}
