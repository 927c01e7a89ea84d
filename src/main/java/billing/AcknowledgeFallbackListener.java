/*
 * Passes acknowledgement outcomes from acknowledgeIfNeeded to
 * GooglePlayBilling.logAcknowledgeFallback, which logs a warning only on a nonzero result.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public final class AcknowledgeFallbackListener implements i3.b_2 {
    public AcknowledgeFallbackListener() {
    }

    @Override // i3.b_2
    public final void a(BillingResult billingResult) {
        GooglePlayBilling.logAcknowledgeFallback(billingResult);
    }
}
