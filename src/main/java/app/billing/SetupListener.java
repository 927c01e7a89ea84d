/*
 * Receives the callbacks for the first connection started by connect(): the setup result reaches
 * handleConnectionMessage() on the main thread as MSG_CONNECTED or MSG_FAILED, and a later
 * disconnect starts the limited retry cycle in scheduleReconnect().
 */
package app.billing;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.BillingClientStateListener;

/** Reports the first billing connection result and reconnects after a disconnect. */
class SetupListener implements BillingClientStateListener {
    final GoogleStoreService outer;
    final Handler mainHandler;

    SetupListener(GoogleStoreService outer, Handler mainHandler) {
        this.outer = outer;
        this.mainHandler = mainHandler;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        mainHandler.sendEmptyMessage(
                (result.getResponseCode() == 0) ? GoogleStoreService.MSG_CONNECTED : GoogleStoreService.MSG_FAILED);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Goes through the same retry path as ReconnectListener, so both share one retryCount.
        GoogleStoreService.onServiceDisconnected(outer);
    }

}
