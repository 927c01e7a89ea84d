/*
 * Receives BillingClient callbacks for the reconnects that scheduleReconnect() starts: a
 * successful setup resets the retry counter and reloads products through queryProducts(), while
 * another disconnect schedules the next attempt.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.BillingClientStateListener;

/** Reloads products after a successful reconnect and retries after another disconnect. */
class ReconnectListener implements BillingClientStateListener {
    final GoogleStoreService outer;

    ReconnectListener(GoogleStoreService outer) {
        this.outer = outer;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // A non-zero code does nothing here, so this method schedules no further retry.
        if (result.getResponseCode() == 0) {
            GoogleStoreService.setRetryCount(outer, 0);
            GoogleStoreService.onReconnected(outer);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        GoogleStoreService.onServiceDisconnected(outer);
    }

}
