package brivalix;

import android.os.Handler;

import androidx.lifecycle.Observer;

import state.ScanState;

/**
 * Observer that casts each value to ScanState and forwards it with the handler. Any other type
 * throws ClassCastException.
 */
public final class LiveDataObserverForwarder implements Observer {
    public final AppState owner;
    public final Handler handler;

    public LiveDataObserverForwarder(AppState owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onChanged(Object obj) {
        AppState.handleWorkInfoAccess(this.owner, this.handler, (ScanState) obj);
    }
}
