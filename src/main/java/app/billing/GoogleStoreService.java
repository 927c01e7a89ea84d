/*
 * Connects to Google Play Billing, loads the lifetime and subscription product details, and
 * reports premium, lifetime and subscription state to a PremiumListener; it also opens the
 * purchase and subscription pages, in-app updates and in-app review. attach() must run first,
 * since other calls use the host and listener it stores. connect() starts the connection on a
 * one-shot thread; SetupListener posts the result to a main-thread Handler, and on success
 * queryProducts() fires four async queries whose callbacks post codes to a second Handler. The
 * premium flag those codes set gates showPurchaseScreen(), whose result launches the billing flow.
 */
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

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.PurchaseActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.play.core.appupdate.AppUpdateManager;

import com.google.android.gms.tasks.Task;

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
public class GoogleStoreService implements StoreService, PurchasesUpdatedListener {

    private static final String TAG = "GoogleStoreSvc";
    /**
     * Request code passed to startUpdateFlowForResult, so the update result reaches the host
     * activity under this code.
     */
    private static final int REQ_UPDATE = 123;
    /**
     * Review gating in whole days: the prompt needs at least MIN_INSTALL_DAYS since first install
     * and REVIEW_INTERVAL_DAYS since the last recorded prompt.
     */
    private static final long REVIEW_INTERVAL_DAYS = 90;
    private static final int MIN_INSTALL_DAYS = 5;
    /**
     * Preferences key holding the epoch-millisecond time the review flow was last requested; a
     * missing key reads as 0, meaning never.
     */
    static final String REVIEW_LAST_SHOWN_KEY = "review_shown_at";
    /**
     * Caps scheduleReconnect(); since the delay is retryCount times 2000 ms, the three tries wait
     * 2, 4 and 6 seconds.
     */
    private static final int MAX_RECONNECT_TRIES = 3;

    /**
     * Reconnect attempts made so far; only ReconnectListener resets it to 0, after a successful
     * reconnect.
     */
    private int retryCount = 0;
    /**
     * Message codes for the main-thread Handlers. MSG_CONNECTED and MSG_FAILED are package-visible
     * so SetupListener can send them, and handlePurchaseMessage() reads them alongside the
     * purchase codes, so all values here must stay distinct.
     */
    static final int MSG_CONNECTED = 0;
    static final int MSG_FAILED = 1;
    private static final int MSG_LIFETIME = 2;
    /**
     * Product IDs sent in the details queries; handlePurchase() can tell their types apart only
     * once those queries have filled productTypes.
     */
    private static final String PREMIUM_LIFETIME = "premium_lifetime";
    private static final String PREMIUM_SUBS = "sub_12";
    private static final int MSG_SUBS = 1001;
    private static final int MSG_SUBS_NONE = 1002;
    private static final int MSG_NO_PREMIUM = 2000;

    // Host activity and listener set in attach()
    private AppCompatActivity host;
    private PremiumListener listener;

    // Billing client + state
    private BillingClient billingClient;
    /**
     * Filled by onInAppDetails() and onSubsDetails() from the first returned product;
     * showPurchaseScreen() and launchBillingFlow() read them.
     */
    private ProductDetails inAppDetails;
    private ProductDetails subsDetails;
    /**
     * Maps product ID to INAPP or SUBS, so handlePurchase() can pick the matching listener
     * callback.
     */
    private final Map<String, String> productTypes = new HashMap<>();
    /**
     * Set only by notifyPremium(): true once a product-details query posts MSG_CONNECTED, false on
     * any failure message; showPurchaseScreen() opens nothing while it is false.
     */
    private boolean premium = false;
    /**
     * Set when showPurchaseScreen() is called while the host is below STARTED; resume() consumes
     * it and retries the launch.
     */
    private boolean resumePending = false;

    // Purchase screen launcher and in-app update manager
    private ActivityResultLauncher<Intent> purchaseLauncher;
    private AppUpdateManager updateManager;

    // -------------------------------------------------------------------------
    // StoreService interface
    // -------------------------------------------------------------------------

    @Override
    public void attach(AppCompatActivity host, PremiumListener listener) {
        this.host = host;
        this.listener = listener;
        // Must be registered here in attach(), since registerForActivityResult is only allowed
        // before the host reaches STARTED; the callback routes the purchase screen's result code
        // to onPurchaseFlowResult().
        this.purchaseLauncher = host.registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> onPurchaseFlowResult((androidx.activity.result.ActivityResult) result));
    }

    @Override
    public void connect() {
        // Without Play services no client is built here, and the listener is told there is no
        // premium.
        if (!isPlayServicesAvailable(host)) {
            notifyPremium(false);
            return;
        }
        try {
            // Allows pending one-time purchases; the purchase handlers below act only on the
            // PURCHASED state, so a pending purchase unlocks nothing until it completes.
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build();
            billingClient = BillingClient.newBuilder(host)
                    .enablePendingPurchases(params)
                    .setListener(this)
                    .build();
            // Connection results are posted here, so handleConnectionMessage() runs on the main
            // thread, where it can show toasts and reach the listener.
            Handler mainHandler = new Handler(Looper.getMainLooper(),
                    (Message message) -> handleConnectionMessage(message));
            // The executor runs only one task; connectClient() shuts it down right after starting
            // the connection, so its thread ends once that task returns.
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
        // The flag is cleared before retrying; if the host is still below STARTED,
        // showPurchaseScreen() sets it again.
        if (resumePending) {
            resumePending = false;
            showPurchaseScreen();
        }
        // Re-queries on each resume so purchases changed outside the app reach the listener.
        if (billingClient != null && billingClient.isReady()) {
            queryExistingPurchases();
        }
    }

    @Override
    public void showPurchaseScreen() {
        // Opens only when premium is true, which here means product details loaded successfully,
        // and both details are present; otherwise users the license check already reports as
        // premium get a thank-you toast.
        if (!premium || inAppDetails == null || subsDetails == null) {
            if (LicenseUtils.hasAnyPremium(host)) {
                Toast.makeText(host, R.string.thank_you, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A launch while the host is below STARTED is deferred: resumePending makes resume() call
        // this method again.
        if (!host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            resumePending = true;
            return;
        }
        // Prices come from the one-time offer and from the first pricing phase of the first
        // subscription offer; the raw amounts are in micros, so a price of 4.99 arrives as
        // 4990000.
        String lifetimePrice = inAppDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        long lifetimeRaw = inAppDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        String subsPrice = subsDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        long subsRawPrice = subsDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();

        // The screen's result is delivered to onPurchaseFlowResult(), which starts the billing
        // flow for the chosen product.
        Intent launcher = PurchaseActivity.newIntent(host, lifetimePrice, subsPrice, lifetimeRaw, subsRawPrice);
        purchaseLauncher.launch(launcher);
    }

    @Override
    public void destroy() {
        // Null when connect() never built a client, for example when Play services were
        // unavailable.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void openSubscriptionManagement() {
        try {
            // Restricting the intent to the Play Store app opens the page there; if startActivity
            // throws, the catch retries with the plain page.
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package="
                    + host.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            host.startActivity(intent);
        } catch (Exception ex) {
            // Fall back to the subscriptions page without restricting the handling app
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
            host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void checkForUpdate() {
        try {
            // Kept in a field because startUpdateFlow(), called later from the success listener,
            // needs the same manager; a failed info task triggers nothing.
            updateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(host);
            updateManager.getAppUpdateInfo().addOnSuccessListener(result -> startUpdateFlow(result));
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
            // Whole days, truncated: an install 4 days and 23 hours ago counts as 4, which is
            // below 5, so the method returns.
            long daysSinceInstall = TimeUnit.MILLISECONDS
                    .toDays(today.getTime() - installDate.getTime());
            if (daysSinceInstall < MIN_INSTALL_DAYS) {
                return;
            }

            // At most once per REVIEW_INTERVAL_DAYS days
            long reviewShownAt = Prefs.getPrefs(host).getLong(REVIEW_LAST_SHOWN_KEY, 0);
            // 0 is the default for a missing key, so the first prompt skips the interval check.
            if (reviewShownAt != 0) {
                Date lastReviewed = new Date(reviewShownAt);
                long daysSinceReview = TimeUnit.MILLISECONDS
                        .toDays(today.getTime() - lastReviewed.getTime());
                // For example, last shown 89 days ago returns; 90 or more days passes.
                if (daysSinceReview < REVIEW_INTERVAL_DAYS) {
                    return;
                }
            }

            // The time is saved before the review flow is requested, so a failed or unshown flow
            // still starts a new 90-day wait.
            Prefs.getPrefs(host).edit().putLong(REVIEW_LAST_SHOWN_KEY, today.getTime()).apply();

            com.google.android.play.core.review.ReviewManager reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(host);
            // handleTaskResult() launches the flow only if the request task succeeded.
            reviewManager.requestReviewFlow().addOnCompleteListener(task -> handleTaskResult(reviewManager, task));
        } catch (Exception ignored) {
        }
    }

    // -------------------------------------------------------------------------
    // Connection
    // -------------------------------------------------------------------------

    private static boolean isPlayServicesAvailable(Context context) {
        // 0 means Google Play services are available
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /** Starts the in-app update flow when the update info allows it. */
    private void startUpdateFlow(com.google.android.play.core.appupdate.AppUpdateInfo info) {
        // The flow is started with the same update type that is checked here, so the two values
        // must stay in step.
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(0)) {
            try {
                updateManager.startUpdateFlowForResult(info, 0, host, REQ_UPDATE);
            } catch (Exception e) {
                Log.w(TAG, "Update flow could not be started", e);
            }
        }
    }

    /**
     * Handles SetupListener's result on the main thread: success moves on to queryProducts(),
     * anything else reports no premium and shows a toast. Returning true marks the message as
     * handled.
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

    /**
     * startConnection only begins the connection and returns; its results arrive later through
     * SetupListener, so shutting the executor down right after does not cut them off.
     */
    private void connectClient(Handler mainHandler, ExecutorService executor) {
        billingClient.startConnection(new SetupListener(GoogleStoreService.this, mainHandler));
        executor.shutdown();
    }

    /**
     * Static package-visible helpers let ReconnectListener and SetupListener reach this service's
     * private state and methods.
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
     * Callback for the lifetime details query. A non-OK code, a null result or an empty list
     * (get(0) throws) posts MSG_FAILED; otherwise the first product is stored with its type, and
     * MSG_CONNECTED makes handlePurchaseMessage() set premium to true.
     */
    private void onInAppDetails(Handler mainHandler, BillingResult result, QueryProductDetailsResult details) {
        if (result.getResponseCode() != 0) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        try {
            if (details == null) {
                mainHandler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            inAppDetails = (ProductDetails) details.getProductDetailsList().get(0);
            productTypes.put(inAppDetails.getProductId(), BillingClient.ProductType.INAPP);

            mainHandler.sendEmptyMessage(MSG_CONNECTED);
        } catch (Exception e) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Same as onInAppDetails() for the subscription product, which is recorded as SUBS.
     */
    private void onSubsDetails(Handler mainHandler, BillingResult result, QueryProductDetailsResult details) {
        if (result.getResponseCode() != 0) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
            return;
        }
        try {
            if (details == null) {
                mainHandler.sendEmptyMessage(MSG_FAILED);
                return;
            }
            subsDetails = (ProductDetails) details.getProductDetailsList().get(0);
            productTypes.put(subsDetails.getProductId(), BillingClient.ProductType.SUBS);

            mainHandler.sendEmptyMessage(MSG_CONNECTED);
        } catch (Exception e) {
            mainHandler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Main-thread callback for queryProducts(): purchase codes go straight to the listener, while
     * MSG_CONNECTED and MSG_FAILED update premium. Each of the two details queries posts one of
     * them, so premium ends up as whichever arrives last; unknown codes are ignored.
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
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only an OK result with a list is processed; cancellations and other error codes change
        // nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // User already owns a purchase — this is not an error.
            // Re-query to unlock premium immediately.
            Log.i(TAG, "ITEM_ALREADY_OWNED – re-querying purchases to unlock premium");
            queryExistingPurchases();
        }
    }

    /**
     * Any other result code, such as the screen being closed without a choice, starts no billing
     * flow.
     */
    private void onPurchaseFlowResult(androidx.activity.result.ActivityResult result) {
        // Result codes 10 and 11 select the lifetime purchase and the subscription
        if (result.getResultCode() == 10) {
            launchBillingFlow(true);
        } else if (result.getResultCode() == 11) {
            launchBillingFlow(false);
        }
    }

    /**
     * The completion listener of launchReviewFlow is empty, and a failed request task launches
     * nothing.
     */
    private void handleTaskResult(com.google.android.play.core.review.ReviewManager reviewManager, Task task) {
        if (task.isSuccessful()) {
            com.google.android.play.core.review.ReviewInfo reviewInfo = (com.google.android.play.core.review.ReviewInfo) task.getResult();
            reviewManager.launchReviewFlow(host, reviewInfo)
                    .addOnCompleteListener(flowTask -> {
                    });
        }
    }

    /**
     * Builds a one-product flow: the lifetime product needs only its details, while the
     * subscription also needs an offer token, taken from its first offer. An exception while
     * building or launching ends in the crash toast; the purchase outcome arrives later in
     * onPurchasesUpdated().
     */
    private void launchBillingFlow(boolean lifetime) {
        try {
            List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
            if (lifetime) {
                params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(inAppDetails)
                        .build());
            } else {
                String offerToken = subsDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(subsDetails)
                        .setOfferToken(offerToken)
                        .build());
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(params)
                    .build();
            billingClient.launchBillingFlow(host, flowParams);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            Toast.makeText(host, R.string.action_crashed, Toast.LENGTH_LONG).show();
        }
    }

    // -------------------------------------------------------------------------
    // Queries
    // -------------------------------------------------------------------------

    private void queryProducts() {
        // One Handler serves all four queries below, so their callbacks reach
        // handlePurchaseMessage() on the main thread in arrival order.
        Handler mainHandler = new Handler(Looper.getMainLooper(),
                (Message message) -> handlePurchaseMessage(message));

        try {
            QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(inAppParams,
                    (BillingResult result, List<Purchase> purchases)
                            -> onInAppPurchases(mainHandler, result, purchases));
        } catch (Exception ex) {
            // If even posting the failure throws, the remaining queries are skipped.
            try {
                mainHandler.sendEmptyMessage(MSG_FAILED);
            } catch (Exception sendEx) {
                Log.e(TAG, sendEx.toString());
                return;
            }
        }

        try {
            try {
                QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
                billingClient.queryPurchasesAsync(subsParams,
                        (BillingResult result, List<Purchase> purchases)
                                -> onSubsPurchases(mainHandler, result, purchases));
            } catch (Exception ex) {
                // A failed subscription purchase query posts MSG_FAILED but still lets the details
                // queries below run.
                mainHandler.sendEmptyMessage(MSG_FAILED);
            }

            // Details queries: each result goes to onInAppDetails() or onSubsDetails(), which
            // store the product and post MSG_CONNECTED or MSG_FAILED.
            com.google.common.collect.ImmutableList<QueryProductDetailsParams.Product> inAppProductList = com.google.common.collect.ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PREMIUM_LIFETIME)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams inAppQueryParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(inAppProductList)
                    .build();
            billingClient.queryProductDetailsAsync(inAppQueryParams,
                    (result, details)
                            -> onInAppDetails(mainHandler, result, details));

            com.google.common.collect.ImmutableList<QueryProductDetailsParams.Product> subsProductList = com.google.common.collect.ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PREMIUM_SUBS)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
            QueryProductDetailsParams subsQueryParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(subsProductList)
                    .build();
            billingClient.queryProductDetailsAsync(subsQueryParams,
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
        // Unlike queryProducts(), results go to the listener directly rather than through a
        // Handler, and premium is not touched; a failed call is only logged.
        try {
            QueryPurchasesParams inAppParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(inAppParams,
                    (BillingResult result, List<Purchase> purchases) ->
                            restoreInAppPurchases(result, purchases));

            QueryPurchasesParams subsParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            billingClient.queryPurchasesAsync(subsParams,
                    (BillingResult result, List<Purchase> purchases) ->
                            restoreSubsPurchases(result, purchases));
        } catch (Exception ex) {
            Log.e(TAG, "queryExistingPurchases failed", ex);
        }
    }

    /** Retries the connection after the billing service disconnects, up to MAX_RECONNECT_TRIES times. */
    private void scheduleReconnect() {
        // Stops when no client exists or after MAX_RECONNECT_TRIES attempts; retryCount drops back
        // to 0 only after a successful reconnect.
        if (billingClient == null || retryCount >= MAX_RECONNECT_TRIES) return;
        retryCount++;
        Log.i(TAG, "Billing service disconnected – reconnecting (attempt " + retryCount + ")");
        // The delay grows with the attempt number: 2000, 4000 and 6000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> reconnectClient(), retryCount * 2000L);
    }

    private void reconnectClient() {
        try {
            // ReconnectListener reloads products on success and calls scheduleReconnect() again on
            // another disconnect.
            billingClient.startConnection(new ReconnectListener(GoogleStoreService.this));
        } catch (Exception e) {
            Log.e(TAG, "Reconnect failed", e);
        }
    }

    /**
     * Reports lifetime ownership from the first PURCHASED in-app purchase and acknowledges it if
     * needed; pending purchases are skipped, and with none purchased MSG_NO_PREMIUM clears the
     * state. A non-OK result, or an exception such as a null list, posts nothing.
     */
    private void onInAppPurchases(Handler mainHandler, BillingResult r, List<Purchase> purchases) {
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            try {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        mainHandler.sendEmptyMessage(MSG_LIFETIME);
                        acknowledgePurchase(purchase);
                        return;
                    }
                }
                mainHandler.sendEmptyMessage(MSG_NO_PREMIUM);
            } catch (Exception e) {/*ignore*/}
        }
    }

    /**
     * Same as onInAppPurchases() for subscriptions, except that there is no try block here.
     */
    private void onSubsPurchases(Handler mainHandler, BillingResult r, List<Purchase> purchases) {
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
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
        // A failed query returns early and leaves the listener's state unchanged.
        if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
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
        if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                listener.onSubscriptionChanged(true);
                acknowledgePurchase(purchase);
                return;
            }
        }
        // Unlike the in-app case, no license check runs first: with no purchased subscription, the
        // state is cleared.
        listener.onSubscriptionChanged(false);
    }

    // -------------------------------------------------------------------------
    // Purchase handling and acknowledgement
    // -------------------------------------------------------------------------

    private void handlePurchase(Purchase purchase) {
        // Pending and other non-PURCHASED states are ignored here.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;

        // Only the first product of the purchase is considered; an ID missing from productTypes,
        // such as sub_12 before its details loaded, is treated as lifetime.
        String productId = purchase.getProducts().get(0);
        String type = productTypes.get(productId);
        if (type != null && BillingClient.ProductType.SUBS.equals(type)) {
            listener.onSubscriptionChanged(true);
        } else {
            listener.onLifetimeChanged(true);
        }
        // This acknowledgement skips the isReady() check that acknowledgePurchase() makes; a
        // failure is only logged.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(ack, r -> {
                if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Acknowledge failed: " + r.getDebugMessage());
                }
            });
        }
    }

    /**
     * Shared by the query callbacks; a failed acknowledgement is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Skipped when purchase.isAcknowledged() is true or the client's c() check fails.
        if (purchase.isAcknowledged() || !billingClient.isReady()) return;
        AcknowledgePurchaseParams ack = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(ack, r -> {
            if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w(TAG, "Acknowledge failed: " + r.getDebugMessage());
            }
        });
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void notifyPremium(boolean paid) {
        // premium is updated even when no listener is attached.
        premium = paid;
        if (listener != null) listener.onPremiumChanged(paid);
    }
}
