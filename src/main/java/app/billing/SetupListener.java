package app.billing;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;

import i3.c_2;

/** Reports the first billing connection result and reconnects after a disconnect. */
class SetupListener implements c_2 {
    final GoogleStoreService outer;
    final Handler mainHandler;

    SetupListener(GoogleStoreService outer, Handler mainHandler) {
        this.outer = outer;
        this.mainHandler = mainHandler;
    }

    @Override
    public void a(BillingResult result) {
        // Response 0 becomes MSG_CONNECTED; mainHandler is the one from connect(), so
        // handleConnectionMessage receives it.
        mainHandler.sendEmptyMessage(
                (result.c() == 0) ? GoogleStoreService.MSG_CONNECTED : GoogleStoreService.MSG_FAILED);
    }

    @Override
    public void b() {
        // The retry count is not reset here, so retries continue from its current value.
        GoogleStoreService.onServiceDisconnected(outer);
    }

}
