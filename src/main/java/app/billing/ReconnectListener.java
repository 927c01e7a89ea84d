package app.billing;

import com.android.billingclient.api.BillingResult;

import i3.c_2;

/** Reloads products after a successful reconnect and retries after another disconnect. */
class ReconnectListener implements c_2 {
    final GoogleStoreService outer;

    ReconnectListener(GoogleStoreService outer) {
        this.outer = outer;
    }

    @Override
    public void a(BillingResult result) {
        // Only a successful reconnect resets the counter, which gives a later disconnect the full
        // set of retries.
        if (result.c() == 0) {
            GoogleStoreService.setRetryCount(outer, 0);
            GoogleStoreService.onReconnected(outer);
        }
    }

    @Override
    public void b() {
        // Another disconnect schedules the next delayed attempt, up to the retry limit.
        GoogleStoreService.onServiceDisconnected(outer);
    }

}
