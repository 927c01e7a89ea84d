/*
 * Stand-in for the store: the Play Store's billing service (with Google Play services), which these machines
 * lack. It is the billing client that the served Play Billing library would connect to the store, and it
 * answers only the calls that the app's store service (app/billing/GoogleStoreService) makes: the connection
 * succeeds; a product query answers each product id asked for with the title and price that the store's
 * catalogue (store-catalogue.properties beside it, read at each query) gives it; a purchase query answers that
 * the account owns nothing; every billing flow ends unpaid, as when the buyer cancels. Nothing in it can report
 * a purchase. The tests' DeviceStore (Robolectric's part) puts it in place of the library's client.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Properties;

public class PlayStoreStandIn extends BillingClient {
    static final String TAG = "PlayStore";
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    public PlayStoreStandIn(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    /** Each product asked for (the library's params: zza() the products, a product's zza() its id) from the catalogue. */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        List<UnfetchedProduct> unknown = new ArrayList<>();
        int answer = BillingResponseCode.OK;
        try (InputStream in = PlayStoreStandIn.class.getResourceAsStream("store-catalogue.properties")) {
            Properties catalogue = new Properties();
            catalogue.load(in);
            for (Object asked : params.zza()) {
                String id = ((QueryProductDetailsParams.Product) asked).zza();
                if (catalogue.getProperty(id + ".type") == null) {
                    unknown.add(UnfetchedProduct.fromJson(new JSONObject().put("productId", id).put("statusCode", 1).toString()));
                } else {
                    found.add(new ProductDetails(details(catalogue, id).toString()));
                }
            }
        } catch (Exception e) {
            answer = BillingResponseCode.ERROR;
        }
        listener.onProductDetailsResponse(result(answer), QueryProductDetailsResult.create(found, unknown));
    }

    /** The product's details as the store sends them: a one-time offer, or a subscription's offer with one price. */
    private static JSONObject details(Properties catalogue, String id) throws Exception {
        String type = catalogue.getProperty(id + ".type");
        Currency currency = Currency.getInstance(catalogue.getProperty("currency"));
        BigDecimal price = new BigDecimal(catalogue.getProperty(id + ".price"));
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(currency);
        JSONObject offer = new JSONObject().put("formattedPrice", format.format(price))
                .put("priceAmountMicros", price.movePointRight(6).longValueExact())
                .put("priceCurrencyCode", currency.getCurrencyCode()).put("offerIdToken", id + "-offer");
        JSONObject product = new JSONObject().put("productId", id).put("type", type)
                .put("title", catalogue.getProperty(id + ".title")).put("name", catalogue.getProperty(id + ".title"));
        if (!ProductType.SUBS.equals(type)) {
            return product.put("oneTimePurchaseOfferDetails", offer);
        }
        offer.remove("offerIdToken");
        offer.put("billingPeriod", catalogue.getProperty(id + ".period")).put("recurrenceMode", 1);
        return product.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", id)
                .put("offerIdToken", id + "-offer").put("pricingPhases", new JSONArray().put(offer)).put("offerTags", new JSONArray())));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "billing flow shown; the buyer cancelled it: no purchase");
        purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED));
    }

    // The library's other calls, which the app never makes.

    @Override
    public int getConnectionState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        throw new UnsupportedOperationException();
    }
}
