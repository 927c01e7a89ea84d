package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

/**
 * Calls BelriZoMainFragment.runMainTask on the captured fragment each time it runs.
 */
public final class MainTaskRunnable implements Runnable {
   public final BelriZoMainFragment fragment;

   public MainTaskRunnable(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      BelriZoMainFragment.runMainTask(this.fragment);
   }
}
