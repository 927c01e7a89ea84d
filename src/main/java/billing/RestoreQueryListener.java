/*
 * Carries the owned one-time purchases requested by queryProductDetails, with its handler, to
 * onRestoredPurchases. That method posts 2 when a state-1 purchase exists and 2000 otherwise, so
 * the lifetime flag changes on the main thread.
 */
package billing;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class RestoreQueryListener implements i3.e_2 {
    public final GooglePlayBilling service;
    public final Handler handler;

    public RestoreQueryListener(GooglePlayBilling service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override // i3.e_2
    public final void a(BillingResult billingResult, List list) {
        GooglePlayBilling.forwardRestore(this.service, this.handler, billingResult, list);
    }
}
