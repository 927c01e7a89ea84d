package app.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.h_2;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.PurchaseActivity;

import i.j_2;

import i3.f_2;
import i3.g_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import k.c_2;

import r8.b_2;

import t7.e_2;

import app.util.LicenseUtils;
import app.util.Prefs;

/**
 * Google Play Billing implementation of {@link StoreService}.
 *
 * Lifecycle:
 *   1. attach(host, listener) — stores the host and registers the purchase screen launcher
 *   2. connect()              — connects the billing client and loads products and purchases
 *   3. resume()               — opens a deferred purchase screen and re-queries purchases
 */
public class GoogleStoreService implements StoreService, f_2 {

    /**
     * Tag shared by every log line this service writes.
     */
    private static final String TAG = "GoogleStoreSvc";
    private static final int REQ_UPDATE = 123;
    /**
     * A review is asked for at most once per this many days, and never within MIN_INSTALL_DAYS of
     * install.
     */
    private static final long REVIEW_INTERVAL_DAYS = 90;
    private static final int MIN_INSTALL_DAYS = 5;
    static final String REVIEW_LAST_SHOWN_KEY = "review_shown_at";
    /**
     * Reconnect delays grow by two seconds per attempt, so the three tries wait 2 s, 4 s and 6 s.
     */
    private static final int MAX_RECONNECT_TRIES = 3;

    /**
     * Counts reconnect attempts since the last successful reconnect; ReconnectListener resets it
     * to 0.
     */
    private int retryCount = 0;
    /**
     * All message codes share one Handler switch in handlePurchaseMessage, so every value must
     * stay distinct.
     */
    static final int MSG_CONNECTED = 0;
    static final int MSG_FAILED = 1;
    private static final int MSG_LIFETIME = 2;
    private static final String PREMIUM_LIFETIME = "premium_lifetime";
    private static final String PREMIUM_SUBS = "sub_12";
    private static final int MSG_SUBS = 1001;
    private static final int MSG_SUBS_NONE = 1002;
    private static final int MSG_NO_PREMIUM = 2000;

    // Host activity and listener set in attach()
    private j_2 host;
    private PremiumListener listener;

    // Billing client + state
    private BillingClient billingClient;
    private ProductDetails inAppDetails;
    private ProductDetails subsDetails;
    /**
     * Maps a product id to INAPP or SUBS once its details load; handlePurchase treats an unknown
     * id as lifetime.
     */
    private final Map<String, String> productTypes = new HashMap<>();
    /**
     * Holds the last value given to notifyPremium; showPurchaseScreen does nothing while it is
     * false.
     */
    private boolean premium = false;
    /**
     * Set when the purchase screen is requested before the host reaches STARTED; resume() replays
     * the launch.
     */
    private boolean resumePending = false;

    // Purchase screen launcher and in-app update manager
    private c_2 purchaseLauncher;
    private b_2 updateManager;

    // -------------------------------------------------------------------------
    // StoreService interface
    // -------------------------------------------------------------------------

    @Override
    public void attach(j_2 host, PremiumListener listener) {
        this.host = host;
        this.listener = listener;
        this.purchaseLauncher = host.k0(new l.c_2(),
                result -> onPurchaseFlowResult((k.a_2) result));
    }

    @Override
    public void connect() {
        // Without Play services no client is built, so billingClient stays null and later calls
        // must check for it.
        if (!isPlayServicesAvailable(host)) {
            notifyPremium(false);
            return;
        }
        try {
            PendingPurchasesParams params = PendingPurchasesParams.c()
                    .b()
                    .a();
            billingClient = BillingClient.e(host)
                    .b(params)
                    .c(this)
                    .a();
            // Connection results are handled on the main looper because handleConnectionMessage
            // shows a Toast.
            Handler mainHandler = new Handler(Looper.getMainLooper(),
                    (Message message) -> handleConnectionMessage(message));
            // The one-shot executor only starts the connection; connectClient shuts it down
            // afterwards so its thread can end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> connectClient(mainHandler, executor));
        } catch (Exception ex) {
            notifyPremium(false);
            Log.e(TAG, ex.toString());
            Toast.makeText(host, R.string.purchases_not_availabe, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void resume() {
        // The deferred launch is cleared before showing, so a second resume() does not open the
        // screen twice.
        if (resumePending) {
            resumePending = false;
            showPurchaseScreen();
        }
        // Purchases are re-queried only when connect() built a client and its c() check passes.
        if (billingClient != null && billingClient.c()) {
            queryExistingPurchases();
        }
    }

    @Override
    public void showPurchaseScreen() {
        // Both product details must be loaded, because the prices of both products are read below.
        if (!premium || inAppDetails == null || subsDetails == null) {
            if (LicenseUtils.hasAnyPremium(host)) {
                Toast.makeText(host, R.string.thank_you, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Unless the host's lifecycle is at least STARTED, the launch waits for the next resume().
        if (!host.J().b().b(Lifecycle.State.STARTED)) {
            resumePending = true;
            return;
        }
        String lifetimePrice = inAppDetails.a().a();
        long lifetimeRaw = inAppDetails.a().c();
        // Uses the first offer's first pricing phase; get(0) throws if the subscription reports no
        // offer or phase.
        String subsPrice = subsDetails.e().get(0).b().a().get(0).a();
        long subsRawPrice = subsDetails.e().get(0).b().a().get(0).b();

        Intent launcher = PurchaseActivity.newIntent(host, lifetimePrice, subsPrice, lifetimeRaw, subsRawPrice);
        purchaseLauncher.a(launcher);
    }

    @Override
    public void destroy() {
        if (billingClient != null) {
            // Nothing to release when connect() never built a client.
            billingClient.b();
        }
    }

    @Override
    public void openSubscriptionManagement() {
        try {
            // The package parameter opens the page for this app's subscriptions in the Play Store
            // app.
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package="
                    + host.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            host.startActivity(intent);
        } catch (Exception ex) {
            // Fall back to the subscriptions page without restricting the handling app
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
            // Reached when the Play Store app cannot handle the intent; any browser or handler may
            // open this page.
            host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void checkForUpdate() {
        try {
            updateManager = r8.c_2.a(host);
            // Update checks are optional; any failure is swallowed.
            updateManager.b().c(result -> startUpdateFlow((r8.a_2) result));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void requestReview() {
        try {
            // Only review apps installed for at least MIN_INSTALL_DAYS days
            long firstInstallTime = host.getPackageManager()
                    .getPackageInfo(host.getPackageName(), 0).firstInstallTime;
            Date installDate = new Date(firstInstallTime);
            Date today = Calendar.getInstance().getTime();
            // toDays truncates, so 4 days and 23 hours count as 4 and the review is still skipped.
            long daysSinceInstall = TimeUnit.MILLISECONDS
                    .toDays(today.getTime() - installDate.getTime());
            if (daysSinceInstall < MIN_INSTALL_DAYS) {
                return;
            }

            // At most once per REVIEW_INTERVAL_DAYS days
            long reviewShownAt = Prefs.getPrefs(host).getLong(REVIEW_LAST_SHOWN_KEY, 0);
            // 0 is the default for a review that was never shown.
            if (reviewShownAt != 0) {
                Date lastReviewed = new Date(reviewShownAt);
                long daysSinceReview = TimeUnit.MILLISECONDS
                        .toDays(today.getTime() - lastReviewed.getTime());
                if (daysSinceReview < REVIEW_INTERVAL_DAYS) {
                    return;
                }
            }

            // The time is saved before the flow is requested, so a flow that fails still starts
            // the 90-day wait.
            Prefs.getPrefs(host).edit().putLong(REVIEW_LAST_SHOWN_KEY, today.getTime()).apply();

            w8.c_2 reviewManager = w8.d_2.a(host);
            reviewManager.a().b(task -> handleTaskResult(reviewManager, task));
        } catch (Exception ignored) {
        }
    }

    // -------------------------------------------------------------------------
    // Connection
    // -------------------------------------------------------------------------

    private static boolean isPlayServicesAvailable(Context context) {
        // 0 means Google Play services are available
        return f7.d_2.k().e(context) == 0;
    }

    /** Starts the in-app update flow when the update info allows it. */
    private void startUpdateFlow(r8.a_2 info) {
        if (info.c() == 2 && info.a(0)) {
            try {
                updateManager.a(info, 0, host, REQ_UPDATE);
            } catch (Exception e) {
                Log.w(TAG, "Update flow could not be started", e);
            }
        }
    }

    /**
     * MSG_CONNECTED starts the product queries; any other code, including MSG_FAILED, reports no
     * premium. Returning true marks the message as handled.
     */
    private boolean handleConnectionMessage(Message message) {
        if (message.what == MSG_CONNECTED) {
            queryProducts();
        } else {
            notifyPremium(false);
            Toast.makeText(host, R.string.purchases_not_availabe, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    private void connectClient(Handler mainHandler, ExecutorService executor) {
        // The listener posts its result to mainHandler, so handleConnectionMessage runs on the
        // main thread.
        billingClient.h(new SetupListener(GoogleStoreService.this, mainHandler));
        executor.shutdown();
    }

    /**
     * Static hooks let SetupListener and ReconnectListener reach private state.
     */
    static void setRetryCount(GoogleStoreService service, int count) {
        service.retryCount = count;
    }

    static void onReconnected(GoogleStoreService service) {
        service.queryProducts();
    }

    static void onServiceDisconnected(GoogleStoreService service) {
        service.scheduleReconnect();
    }

    /**
     * mainHandler comes from queryProducts and dispatches through handlePurchaseMessage, where
     * MSG_CONNECTED sets premium to true.
     */
    private void onInAppDetails(Handler mainHandler, BillingResult result, h_2 details) {
        if (result.c() != 0) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        try {
            if (details == null) {
                mainHandler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            // Only the first returned product is used; an empty list throws and is reported as
            // MSG_FAILED.
            inAppDetails = (ProductDetails) details.a().get(0);
            productTypes.put(inAppDetails.c(), BillingClient.ProductType.INAPP);

            // Both details callbacks post a result, so the one arriving last decides the final
            // premium value.
            mainHandler.sendEmptyMessage(MSG_CONNECTED);
        } catch (Exception e) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    private void onSubsDetails(Handler mainHandler, BillingResult result, h_2 details) {
        if (result.c() != 0) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        try {
            if (details == null) {
                mainHandler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            subsDetails = (ProductDetails) details.a().get(0);
            productTypes.put(subsDetails.c(), BillingClient.ProductType.SUBS);

            mainHandler.sendEmptyMessage(MSG_CONNECTED);
        } catch (Exception e) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Codes come from the purchase and details callbacks started in queryProducts.
     */
    private boolean handlePurchaseMessage(Message message) {
        switch (message.what) {
            case MSG_LIFETIME -> listener.onLifetimeChanged(true);
            case MSG_SUBS -> listener.onSubscriptionChanged(true);
            case MSG_SUBS_NONE -> listener.onSubscriptionChanged(false);
            case MSG_NO_PREMIUM -> listener.onLifetimeChanged(false);

            case MSG_CONNECTED -> notifyPremium(true);
            case MSG_FAILED -> notifyPremium(false);
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Purchase updates
    // -------------------------------------------------------------------------

    @Override
    public void h(BillingResult result, List<Purchase> purchases) {
        // An OK result with a null list is ignored, as is any result other than
        // ITEM_ALREADY_OWNED.
        if (result.c() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (result.c() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // User already owns a purchase — this is not an error.
            // Re-query to unlock premium immediately.
            Log.i(TAG, "ITEM_ALREADY_OWNED – re-querying purchases to unlock premium");
            queryExistingPurchases();
        }
    }

    private void onPurchaseFlowResult(k.a_2 result) {
        // Result codes 10 and 11 select the lifetime purchase and the subscription
        if (result.d() == 10) {
            launchBillingFlow(true);
        } else if (result.d() == 11) {
            launchBillingFlow(false);
        }
    }

    private void handleTaskResult(w8.c_2 reviewManager, e_2 task) {
        // The review flow is shown only when the request task succeeded; the flow's own result is
        // ignored.
        if (task.h()) {
            w8.b_2 reviewInfo = (w8.b_2) task.e();
            reviewManager.b(host, reviewInfo)
                    .b(flowTask -> {
                    });
        }
    }

    private void launchBillingFlow(boolean lifetime) {
        try {
            List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
            if (lifetime) {
                params.add(BillingFlowParams.ProductDetailsParams.a()
                        .c(inAppDetails)
                        .a());
            } else {
                // A subscription needs an offer token, and the first offer is used; a lifetime
                // purchase needs none.
                String offerToken = subsDetails.e().get(0).a();
                params.add(BillingFlowParams.ProductDetailsParams.a()
                        .c(subsDetails)
                        .b(offerToken)
                        .a());
            }
            BillingFlowParams flowParams = BillingFlowParams.a()
                    .b(params)
                    .a();
            billingClient.d(host, flowParams);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            Toast.makeText(host, R.string.action_crashed, Toast.LENGTH_LONG).show();
        }
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    private void queryProducts() {
        // Unlike the handler in connect(), this one dispatches through handlePurchaseMessage.
        Handler mainHandler = new Handler(Looper.getMainLooper(),
                (Message message) -> handlePurchaseMessage(message));

        try {
            g_2 inAppParams = g_2.a()
                    .b(BillingClient.ProductType.INAPP)
                    .a();
            billingClient.g(inAppParams,
                    (BillingResult result, List<Purchase> purchases)
                            -> onInAppPurchases(mainHandler, result, purchases));
        } catch (Exception ex) {
            try {
                // If even this send fails, the remaining queries are skipped.
                mainHandler.sendEmptyMessage(MSG_FAILED);
            } catch (Exception sendEx) {
                Log.e(TAG, sendEx.toString());
                return;
            }
        }

        try {
            try {
                g_2 subsParams = g_2.a()
                        .b(BillingClient.ProductType.SUBS)
                        .a();
                billingClient.g(subsParams,
                        (BillingResult result, List<Purchase> purchases)
                                -> onSubsPurchases(mainHandler, result, purchases));
            } catch (Exception ex) {
                // A failed subscription query still lets the product detail queries run.
                mainHandler.sendEmptyMessage(MSG_FAILED);
            }

            // Each details query asks for a single product, which its callback reads as the first
            // result.
            a9.c_2 inAppProductList = a9.c_2.o(QueryProductDetailsParams.Product.a()
                    .b(PREMIUM_LIFETIME)
                    .c(BillingClient.ProductType.INAPP)
                    .a());
            QueryProductDetailsParams inAppQueryParams = QueryProductDetailsParams.a()
                    .b(inAppProductList)
                    .a();
            billingClient.f(inAppQueryParams,
                    (result, details)
                            -> onInAppDetails(mainHandler, result, details));

            a9.c_2 subsProductList = a9.c_2.o(QueryProductDetailsParams.Product.a()
                    .b(PREMIUM_SUBS)
                    .c(BillingClient.ProductType.SUBS)
                    .a());
            QueryProductDetailsParams subsQueryParams = QueryProductDetailsParams.a()
                    .b(subsProductList)
                    .a();
            billingClient.f(subsQueryParams,
                    (result, details)
                            -> onSubsDetails(mainHandler, result, details));

        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Re-queries existing in-app and subscription purchases and reports them
     * to the premium listener.
     */
    private void queryExistingPurchases() {
        try {
            g_2 inAppParams = g_2.a()
                    .b(BillingClient.ProductType.INAPP)
                    .a();
            billingClient.g(inAppParams,
                    (BillingResult result, List<Purchase> purchases) ->
                            restoreInAppPurchases(result, purchases));

            g_2 subsParams = g_2.a()
                    .b(BillingClient.ProductType.SUBS)
                    .a();
            billingClient.g(subsParams,
                    (BillingResult result, List<Purchase> purchases) ->
                            restoreSubsPurchases(result, purchases));
        } catch (Exception ex) {
            Log.e(TAG, "queryExistingPurchases failed", ex);
        }
    }

    /** Retries the connection after the billing service disconnects, up to MAX_RECONNECT_TRIES times. */
    private void scheduleReconnect() {
        // Nothing is retried before connect() has built a client or once the limit is reached.
        if (billingClient == null || retryCount >= MAX_RECONNECT_TRIES) return;
        retryCount++;
        Log.i(TAG, "Billing service disconnected – reconnecting (attempt " + retryCount + ")");
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> reconnectClient(), retryCount * 2000L);
    }

    private void reconnectClient() {
        try {
            billingClient.h(new ReconnectListener(GoogleStoreService.this));
        } catch (Exception e) {
            Log.e(TAG, "Reconnect failed", e);
        }
    }

    private void onInAppPurchases(Handler mainHandler, BillingResult r, List<Purchase> purchases) {
        if (r.c() == BillingClient.BillingResponseCode.OK) {
            try {
                // Only the first PURCHASED item is reported and acknowledged; the catch also
                // covers a null list.
                for (Purchase purchase : purchases) {
                    if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                        mainHandler.sendEmptyMessage(MSG_LIFETIME);
                        acknowledgePurchase(purchase);
                        return;
                    }
                }
                // Reached only when no purchase is PURCHASED; a non-OK result sends nothing.
                mainHandler.sendEmptyMessage(MSG_NO_PREMIUM);
            } catch (Exception e) {/*ignore*/}
        }
    }

    private void onSubsPurchases(Handler mainHandler, BillingResult r, List<Purchase> purchases) {
        if (r.c() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                    mainHandler.sendEmptyMessage(MSG_SUBS);
                    acknowledgePurchase(purchase);
                    return;
                }
            }
            mainHandler.sendEmptyMessage(MSG_SUBS_NONE);
        }
    }

    /**
     * Restores the lifetime state from the in-app purchases Play reports.
     */
    private void restoreInAppPurchases(BillingResult r, List<Purchase> purchases) {
        // A failed query leaves the current state unchanged.
        if (r.c() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) {
            if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                listener.onLifetimeChanged(true);
                acknowledgePurchase(purchase);
                return;
            }
        }
        // No active lifetime purchase: only clear the state if the license check does not report it
        if (!LicenseUtils.isSubscribed(host)) {
            listener.onLifetimeChanged(false);
        }
    }

    /**
     * Restores the subscription state from the subscription purchases Play reports.
     */
    private void restoreSubsPurchases(BillingResult r, List<Purchase> purchases) {
        if (r.c() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) {
            if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                listener.onSubscriptionChanged(true);
                acknowledgePurchase(purchase);
                return;
            }
        }
        // Unlike the lifetime state, no license check can keep the subscription on.
        listener.onSubscriptionChanged(false);
    }

    // -------------------------------------------------------------------------
    // Purchase handling and acknowledgement
    // -------------------------------------------------------------------------

    private void handlePurchase(Purchase purchase) {
        // Purchases in any other state unlock nothing.
        if (purchase.c() != Purchase.PurchaseState.PURCHASED) return;

        // Only the first product id of the purchase is used to pick the type.
        String productId = purchase.b().get(0);
        String type = productTypes.get(productId);
        if (type != null && BillingClient.ProductType.SUBS.equals(type)) {
            listener.onSubscriptionChanged(true);
        } else {
            listener.onLifetimeChanged(true);
        }
        // Unlike acknowledgePurchase, this sends the acknowledgement without the client's c()
        // check; a failure is only logged.
        if (!purchase.f()) {
            i3.a_2 ack = i3.a_2.b()
                    .b(purchase.d())
                    .a();
            billingClient.a(ack, r -> {
                if (r.c() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Acknowledge failed: " + r.a());
                }
            });
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Skipped when purchase.f() is true or the client's c() check fails.
        if (purchase.f() || !billingClient.c()) return;
        i3.a_2 ack = i3.a_2.b()
                .b(purchase.d())
                .a();
        billingClient.a(ack, r -> {
            if (r.c() != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Acknowledge failed: " + r.a());
            }
        });
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void notifyPremium(boolean paid) {
        // The value is stored even when no listener is attached yet.
        premium = paid;
        if (listener != null) listener.onPremiumChanged(paid);
    }
}
