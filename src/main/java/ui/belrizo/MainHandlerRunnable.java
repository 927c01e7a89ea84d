/*
 * Lets the fragment's static runHandlerTask be handed to anything that accepts a Runnable, and
 * keeps a strong reference to the fragment meanwhile.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

/**
 * Calls BelriZoMainFragment.runHandlerTask on the captured fragment.
 */
public final class MainHandlerRunnable implements Runnable {
   public final BelriZoMainFragment fragment;

   public MainHandlerRunnable(BelriZoMainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      BelriZoMainFragment.runHandlerTask(this.fragment);
   }
}
