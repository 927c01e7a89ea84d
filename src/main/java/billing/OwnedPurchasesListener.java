/*
 * Hands owned one-time purchase results from queryExistingPurchases to GooglePlayBilling, which
 * sets the lifetime flag or clears it unless PremiumChecker reports an override.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class OwnedPurchasesListener implements i3.e_2 {
    public final GooglePlayBilling service;

    public OwnedPurchasesListener(GooglePlayBilling service) {
        this.service = service;
    }

    @Override // i3.e_2
    public final void a(BillingResult billingResult, List list) {
        GooglePlayBilling.forwardInAppQuery(this.service, billingResult, list);
    }
}
