/*
 * Carries the lifetime product details result, together with the main-looper handler from
 * queryProductDetails, to onInAppDetails. That method caches the first product and posts 0, or
 * posts 1 on any failure, so loading ends either way.
 */
package billing;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

public final class InAppDetailsListener implements i3.d_2 {
    public final GooglePlayBilling service;
    public final Handler handler;

    public InAppDetailsListener(GooglePlayBilling service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override // i3.d_2
    public final void a(BillingResult billingResult, QueryProductDetailsResult queryResult) {
        GooglePlayBilling.forwardInAppDetails(this.service, this.handler, billingResult, queryResult);
    }
}
