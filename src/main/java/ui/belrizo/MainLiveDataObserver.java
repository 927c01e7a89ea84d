package ui.belrizo;

import android.os.Handler;

import androidx.lifecycle.h0_2;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import state.ScanState;

/**
 * Every value passed to b is cast to ScanState. A value of another type throws ClassCastException.
 */
public final class MainLiveDataObserver implements h0_2 {
   public final BelriZoMainFragment fragment;
   public final Handler handler;

   public MainLiveDataObserver(BelriZoMainFragment fragment, Handler handler) {
      this.fragment = fragment;
      this.handler = handler;
   }

   @Override
   public final void b(Object value) {
      BelriZoMainFragment.onScanStateChanged(this.fragment, this.handler, (ScanState)value);
   }
}
