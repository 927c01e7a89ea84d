/*
 * Observer that casts each received value to WorkInfo and passes it, with the captured fragment
 * and Handler, to BelriZoMainFragment.onWorkInfoChanged, so a non-WorkInfo value throws
 * ClassCastException.
 */
package ui.belrizo;

import android.os.Handler;

import androidx.lifecycle.Observer;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import androidx.work.WorkInfo;

public final class MainLiveDataObserver implements Observer {
   public final BelriZoMainFragment fragment;
   public final Handler handler;

   public MainLiveDataObserver(BelriZoMainFragment fragment, Handler handler) {
      this.fragment = fragment;
      this.handler = handler;
   }

   @Override
   public final void onChanged(Object value) {
      BelriZoMainFragment.onWorkInfoChanged(this.fragment, this.handler, (WorkInfo)value);
   }
}
