/*
 * Bridges LiveData updates to BrivaLixFragment.handleWorkInfoAccess with the stored owner and
 * Handler; the raw Observer's Object is cast to WorkInfo, so any other value throws
 * ClassCastException.
 */
package brivalix;

import android.os.Handler;

import androidx.lifecycle.Observer;

import androidx.work.WorkInfo;

public final class LiveDataObserverForwarder implements Observer {
    public final BrivaLixFragment owner;
    public final Handler handler;

    public LiveDataObserverForwarder(BrivaLixFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onChanged(Object obj) {
        BrivaLixFragment.handleWorkInfoAccess(this.owner, this.handler, (WorkInfo) obj);
    }
}
