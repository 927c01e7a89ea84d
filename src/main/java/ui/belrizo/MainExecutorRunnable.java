/*
 * Runnable that, when run, starts BelriZoMainFragment.runFolderScan with the fragment, Handler and
 * ExecutorService captured at construction, and keeps strong references to all three until it is
 * dropped.
 */
package ui.belrizo;

import android.os.Handler;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import java.util.concurrent.ExecutorService;

public final class MainExecutorRunnable implements Runnable {
   public final ExecutorService executor;
   public final BelriZoMainFragment fragment;
   public final Handler handler;

   public MainExecutorRunnable(BelriZoMainFragment fragment, Handler handler, ExecutorService executor) {
      this.fragment = fragment;
      this.handler = handler;
      this.executor = executor;
   }

   @Override
   public final void run() {
      BelriZoMainFragment.runFolderScan(this.fragment, this.handler, this.executor);
   }
}
