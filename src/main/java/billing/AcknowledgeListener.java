/*
 * Passes the acknowledgement outcome for purchases handled in handlePurchase to
 * GooglePlayBilling.logAcknowledge, which warns on a nonzero result.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public final class AcknowledgeListener implements i3.b_2 {
    public AcknowledgeListener() {
    }

    @Override // i3.b_2
    public final void a(BillingResult billingResult) {
        GooglePlayBilling.logAcknowledge(billingResult);
    }
}
