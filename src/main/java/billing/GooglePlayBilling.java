/*
 * Connects to Google Play Billing, tracks premium purchases, opens the purchase screen and
 * purchase flow, and schedules in-app review and update prompts. startBilling builds the client
 * and opens the connection on a one-off worker thread. Connection, detail and purchase results are
 * posted as integer messages to main-looper handlers, whose callbacks turn them into
 * ResultCallback calls. Product details for the lifetime and subscription products are cached in
 * fields and in productTypes; these then steer purchase handling and supply the prices that
 * launchBillingFlow shows. onResume both replays a deferred launch and refreshes the owned
 * purchases.
 */
package billing;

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
import com.android.billingclient.api.QueryProductDetailsResult;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.PurchaseActivity;
import util.PremiumChecker;
import util.PreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements {@link BillingController} using the Google Play Billing library.
 */
public class GooglePlayBilling implements BillingController, i3.f_2 {

    /**
     * Maps a product id to "inapp" or "subs". It is filled only by onInAppDetails and
     * onSubsDetails, so before those callbacks run, handlePurchase finds no entry and treats any
     * purchase as lifetime.
     */
    private final Map productTypes = new HashMap();

    private i.j_2 activity;
    private ResultCallback resultCallback;

    /**
     * Must be true, and both detail fields must be cached, for launchBillingFlow to open the
     * purchase screen; resetFlow clears it.
     */
    private boolean flowActive = false;
    /**
     * Set when launchBillingFlow is called before the activity passes the STARTED check; onResume
     * consumes it and retries the launch once.
     */
    private boolean resumePending = false;

    /**
     * Cached by onInAppDetails. launchBillingFlow reads its price, and launchPurchaseFlow passes
     * it to the purchase flow.
     */
    private ProductDetails inAppDetails;
    /**
     * Cached by onSubsDetails. Only its first offer is used, both for the price shown and for the
     * offer token.
     */
    private ProductDetails subsDetails;
    /**
     * Created in attach with UpdateListener, so the result code of the purchase screen comes back
     * through onUpdateEvent.
     */
    private k.c_2 purchaseLauncher;
    /**
     * Null until startBilling runs; destroy, reconnect and onResume check for null before they use
     * it.
     */
    private BillingClient billingClient;
    /**
     * Set by initReviewManager and used by startUpdateFlow to start the update flow.
     */
    private r8.b_2 reviewManager;

    // --- Purchase handling ---

    private void handlePurchase(Purchase purchase) {
        // Only purchases whose c() state is 1 unlock anything. Purchases in any other state are
        // ignored here and are not acknowledged.
        if (purchase.c() == 1) {
            // Only the first product id decides which flag is set. For example, "sub_12", which
            // onSubsDetails records as "subs", sets the subscription flag, while
            // "premium_lifetime" or an id not yet in productTypes sets the lifetime flag.
            String productId = (String) purchase.b().get(0);
            if ("subs".equals(productTypes.get(productId))) {
                resultCallback.setSubscriptionActive(true);
            } else {
                resultCallback.setLifetimeActive(true);
            }
            // Acknowledges with the purchase's d() token only when f() is false, so a purchase
            // already flagged is not sent again; the outcome is only logged, through
            // AcknowledgeListener.
            if (!purchase.f()) {
                i3.a_2 params = i3.a_2.b()
                        .b(purchase.d())
                        .a();
                billingClient.a(params, new AcknowledgeListener());
            }
        }
    }

    /**
     * Unlike handlePurchase, this also requires billingClient.c() to be true before sending, so a
     * call made while that check fails sends nothing.
     */
    private void acknowledgeIfNeeded(Purchase purchase) {
        if (!purchase.f() && billingClient.c()) {
            i3.a_2 params = i3.a_2.b()
                    .b(purchase.d())
                    .a();
            billingClient.a(params, new AcknowledgeFallbackListener());
        }
    }

    private static boolean isPlayServicesAvailable(Context context) {
        // Treats only a zero status from the availability check as usable; on any other value,
        // startBilling ends loading and stops.
        return f7.d_2.k().e(context) == 0;
    }

    private void startUpdateFlow(r8.a_2 callback) {
        // Starts the update flow only when c() is 2 and a(0) holds; if starting it throws, the
        // error is logged and otherwise ignored.
        if (callback.c() == 2 && callback.a(0)) {
            try {
                reviewManager.a(callback, 0, activity, 123);
            } catch (Exception error) {
                Log.w("GoogleStoreSvc", "Update flow could not be started", error);
            }
        }
    }

    /**
     * Handles the connection outcome from ConnectionListener. A message of 0 moves on to querying
     * purchases and product details; any other code ends loading and shows the not-available toast
     * on the main thread.
     */
    private boolean handleStartMessage(Message message) {
        if (message.what == 0) {
            queryProductDetails();
        } else {
            resetFlow(false);
            Toast.makeText(activity, R.string.purchases_not_availabe, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Runs on the single worker thread that startBilling creates. shutdown lets this task finish
     * but makes the executor refuse further work, so each startBilling call uses a fresh executor.
     */
    private void startConnection(Handler mainThreadHandler, ExecutorService executor) {
        billingClient.h(new ConnectionListener(this, mainThreadHandler));
        executor.shutdown();
    }

    /**
     * Handles the lifetime product details result. A nonzero result, a null result, or an empty
     * list (where get(0) throws) each post 1; success caches the first product and posts 0. Either
     * message ends loading through handleQueryMessage.
     */
    private void onInAppDetails(Handler mainThreadHandler, BillingResult billingResult,
                                QueryProductDetailsResult queryResult) {
        if (billingResult.c() != 0) {
            mainThreadHandler.sendEmptyMessage(1);
            return;
        }
        try {
            if (queryResult != null) {
                inAppDetails = (ProductDetails) queryResult.a().get(0);
                productTypes.put(inAppDetails.c(), "inapp");
                mainThreadHandler.sendEmptyMessage(0);
            } else {
                mainThreadHandler.sendEmptyMessage(1);
            }
        } catch (Exception error) {
            mainThreadHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Mirrors onInAppDetails for the subscription product and records its id as "subs", so that
     * handlePurchase can tell the two products apart.
     */
    private void onSubsDetails(Handler mainThreadHandler, BillingResult billingResult,
                               QueryProductDetailsResult queryResult) {
        if (billingResult.c() != 0) {
            mainThreadHandler.sendEmptyMessage(1);
            return;
        }
        try {
            if (queryResult != null) {
                subsDetails = (ProductDetails) queryResult.a().get(0);
                productTypes.put(subsDetails.c(), "subs");
                mainThreadHandler.sendEmptyMessage(0);
            } else {
                mainThreadHandler.sendEmptyMessage(1);
            }
        } catch (Exception error) {
            mainThreadHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on the main thread for messages posted by the query callbacks. 0 and 1 come from the
     * detail queries and end loading; 1001 and 1002 come from onPurchaseResult and set the
     * subscription flag; 2 and 2000 come from onRestoredPurchases and set the lifetime flag. Any
     * other code is ignored but still reported as handled.
     */
    private boolean handleQueryMessage(Message message) {
        switch (message.what) {
            case 0:
                resetFlow(true);
                break;
            case 1:
                resetFlow(false);
                break;
            case 1001:
                resultCallback.setSubscriptionActive(true);
                break;
            case 1002:
                resultCallback.setSubscriptionActive(false);
                break;
            case 2:
                resultCallback.setLifetimeActive(true);
                break;
            case 2000:
                resultCallback.setLifetimeActive(false);
                break;
        }
        return true;
    }

    /**
     * Scans the owned one-time purchases that queryProductDetails requested. The first purchase
     * with state 1 posts 2 and is acknowledged if needed; if there is none, 2000 is posted. A
     * nonzero result sends nothing, and so does any exception, such as one from a null list,
     * because it is swallowed.
     */
    private void onRestoredPurchases(Handler mainThreadHandler, BillingResult billingResult,
                                     List purchasesList) {
        if (billingResult.c() == 0) {
            try {
                for (Purchase purchase : (List<Purchase>) purchasesList) {
                    if (purchase.c() == 1) {
                        mainThreadHandler.sendEmptyMessage(2);
                        acknowledgeIfNeeded(purchase);
                        return;
                    }
                }
                mainThreadHandler.sendEmptyMessage(2000);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Does the same scan for subscriptions, posting 1001 or 1002. For example, a list with one
     * purchase in another state followed by a state-1 purchase posts 1001 and acknowledges the
     * second purchase.
     */
    private void onPurchaseResult(Handler mainThreadHandler, BillingResult billingResult,
                                  List purchasesList) {
        if (billingResult.c() == 0) {
            for (Purchase purchase : (List<Purchase>) purchasesList) {
                if (purchase.c() == 1) {
                    mainThreadHandler.sendEmptyMessage(1001);
                    acknowledgeIfNeeded(purchase);
                    return;
                }
            }
            mainThreadHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Reached from queryExistingPurchases through OwnedPurchasesListener and updates the callback
     * directly, without a handler. When no state-1 purchase exists, the lifetime flag is cleared
     * only if PremiumChecker reports no override, so an override keeps lifetime premium on.
     */
    private void onInAppPurchasesQueried(BillingResult billingResult, List purchasesList) {
        if (billingResult.c() == 0) {
            for (Purchase existing : (List<Purchase>) purchasesList) {
                if (existing.c() == 1) {
                    resultCallback.setLifetimeActive(true);
                    acknowledgeIfNeeded(existing);
                    return;
                }
            }
            if (!PremiumChecker.hasPremiumOverride(activity)) {
                resultCallback.setLifetimeActive(false);
            }
        }
    }

    /**
     * Subscription counterpart of onInAppPurchasesQueried, except that finding no state-1 purchase
     * always clears the subscription flag.
     */
    private void onSubsPurchasesQueried(BillingResult billingResult, List purchasesList) {
        if (billingResult.c() != 0) return;
        for (Purchase existing : (List<Purchase>) purchasesList) {
            if (existing.c() == 1) {
                resultCallback.setSubscriptionActive(true);
                acknowledgeIfNeeded(existing);
                return;
            }
        }
        resultCallback.setSubscriptionActive(false);
    }

    /**
     * Runs after a delay through ReconnectTask. Through InitialConnectionListener, a successful
     * connection resets the retry counter and reloads purchases and details; a failed result posts
     * nothing and leaves the loading state as it was.
     */
    private void reconnectBilling() {
        try {
            billingClient.h(new InitialConnectionListener(this));
        } catch (Exception error) {
            Log.e("GoogleStoreSvc", "Reconnect failed", error);
        }
    }

    /**
     * Receives the purchase screen's result through purchaseLauncher; any result code other than
     * 10 or 11 starts nothing.
     */
    private void onUpdateEvent(k.a_2 result) {
        // Result codes of PurchaseActivity: 10 = one-time purchase, 11 = subscription
        if (result.d() == 10) {
            launchPurchaseFlow(true);
        } else if (result.d() == 11) {
            launchPurchaseFlow(false);
        }
    }

    /**
     * Shows the review flow only when the request task reports h() true, using that task's e()
     * result. The completion task goes to ReviewFlowCompleteListener, which does nothing with it.
     */
    private void showReviewFlow(w8.c_2 manager, t7.e_2 reviewTask) {
        if (reviewTask.h()) {
            manager.b(activity, (w8.b_2) reviewTask.e())
                    .b(new ReviewFlowCompleteListener());
        }
    }

    /**
     * Builds a flow with one product: the lifetime product as is, or the subscription together
     * with the offer token of its first offer. Any exception, including one from a null detail
     * field or an empty offer list, is logged and shown as the crash toast instead of propagating.
     */
    private void launchPurchaseFlow(boolean inApp) {
        try {
            List productParams = new ArrayList();
            if (inApp) {
                productParams.add(BillingFlowParams.ProductDetailsParams.a()
                        .c(inAppDetails)
                        .a());
            } else {
                String token = ((ProductDetails.SubscriptionOfferDetails)
                        subsDetails.e().get(0)).a();
                productParams.add(BillingFlowParams.ProductDetailsParams.a()
                        .c(subsDetails)
                        .b(token)
                        .a());
            }
            BillingFlowParams flowParams = BillingFlowParams.a()
                    .b(productParams)
                    .a();
            this.billingClient.d(activity, flowParams);
        } catch (Exception error) {
            Log.e("GoogleStoreSvc", error.toString());
            Toast.makeText(activity, R.string.action_crashed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called once the connection succeeds. It issues four separate asynchronous calls in order:
     * owned one-time purchases, owned subscriptions, then the lifetime product details and the
     * subscription product details. Their listeners post to the main-looper handler built here, so
     * SubscriptionMessageHandler handles the results one at a time on the main thread.
     */
    private void queryProductDetails() {
        Handler handler = new Handler(Looper.getMainLooper(), new SubscriptionMessageHandler(this));
        try {
            i3.g_2 inAppQuery = i3.g_2.a()
                    .b("inapp")
                    .a();
            // If starting this query throws, message 1 ends loading but the remaining queries
            // still run; the method returns early only when posting that message fails.
            billingClient.g(inAppQuery, new RestoreQueryListener(this, handler));
        } catch (Exception ignored) {
            try {
                handler.sendEmptyMessage(1);
            } catch (Exception error) {
                Log.e("GoogleStoreSvc", error.toString());
                return;
            }
        }
        try {
            try {
                i3.g_2 subsQuery = i3.g_2.a()
                        .b("subs")
                        .a();
                billingClient.g(subsQuery, new SubsQueryListener(this, handler));
            } catch (Exception ignored) {
                handler.sendEmptyMessage(1); // FALLBACK = error (non-fatal)
            }
            // Check PREMIUM_LIFETIME (one-time purchase)
            a9.c_2 inAppProducts = a9.c_2.o(QueryProductDetailsParams.Product.a()
                    .b("premium_lifetime")
                    .c("inapp")
                    .a());
            QueryProductDetailsParams inAppDetailsParams = QueryProductDetailsParams.a()
                    .b(inAppProducts)
                    .a();
            // The first product in this result is cached by onInAppDetails, and its id is mapped
            // to "inapp".
            billingClient.f(inAppDetailsParams, new InAppDetailsListener(this, handler));
            // Check PREMIUM (subscription)
            a9.c_2 subsProducts = a9.c_2.o(QueryProductDetailsParams.Product.a()
                    .b("sub_12")
                    .c("subs")
                    .a());
            QueryProductDetailsParams subsDetailsParams = QueryProductDetailsParams.a()
                    .b(subsProducts)
                    .a();
            billingClient.f(subsDetailsParams, new SubsDetailsListener(this, handler));
        } catch (Exception error) {
            Log.e("GoogleStoreSvc", error.toString());
        }
    }

    /**
     * Queries the owned in-app purchases and subscriptions
     * and updates the premium flags accordingly.
     */
    private void queryExistingPurchases() {
        // Results go to onInAppPurchasesQueried and onSubsPurchasesQueried without a handler. If
        // the first call throws, the subscription query is skipped.
        try {
            // Check in-app (one-time purchases)
            i3.g_2 inAppQuery = i3.g_2.a()
                    .b("inapp")
                    .a();
            billingClient.g(inAppQuery, new OwnedPurchasesListener(this));
            // Check subscriptions
            i3.g_2 subsQuery = i3.g_2.a()
                    .b("subs")
                    .a();
            billingClient.g(subsQuery, new ExistingSubsPurchasesListener(this));
        } catch (Exception error) {
            Log.e("GoogleStoreSvc", "queryExistingPurchases failed", error);
        }
    }

    // --- Internal state ---

    private int reconnectAttempts = 0;

    /**
     * Allows three retries with a linear delay of attempts times 2000 ms, that is 2 s, then 4 s,
     * then 6 s. The counter returns to zero only when InitialConnectionListener connects
     * successfully, so after three disconnects without a successful reconnect no further retry is
     * scheduled.
     */
    private void reconnect() {
        if (billingClient != null && reconnectAttempts < 3) {
            reconnectAttempts++;
            Log.i("GoogleStoreSvc", "Billing service disconnected – reconnecting (attempt " + reconnectAttempts + ")");
            new Handler(Looper.getMainLooper()).postDelayed(new ReconnectTask(this), reconnectAttempts * 2000L);
        }
    }

    /**
     * Clears flowActive and stops the loading indicator. The callback is null-checked, so calling
     * this before attach does nothing more than clear the flag.
     */
    private void resetFlow(boolean isPremium) {
        flowActive = false;
        if (resultCallback != null) {
            resultCallback.setLoading(false);
        }
    }

    // ---- BillingController implementation ----

    @Override
    public void attach(i.j_2 activity, ResultCallback callback) {
        this.activity = activity;
        this.resultCallback = callback;
        // Creates the launcher that launchBillingFlow uses; its results arrive at UpdateListener.
        purchaseLauncher = activity.k0(new l.c_2(), new UpdateListener(this));
    }

    @Override
    public void onResume() {
        // Replays a launch that launchBillingFlow deferred. The flag is cleared first so that a
        // second deferral can set it again.
        if (resumePending) {
            resumePending = false;
            launchBillingFlow();
        }
        // Re-query owned purchases while the billing client is connected
        if (billingClient != null && billingClient.c()) {
            queryExistingPurchases();
        }
    }

    @Override
    public void initReviewManager() {
        try {
            reviewManager = r8.c_2.a(activity);
            // Registers UpdateFlowListener on the task returned by b(), which passes that task's
            // result to startUpdateFlow; any exception raised here is ignored.
            reviewManager.b().c(new UpdateFlowListener(this));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void launchBillingFlow() {
        // Needs flowActive plus both cached details. Otherwise it only shows a thank-you toast,
        // and only when PremiumChecker already reports premium.
        if (flowActive && inAppDetails != null && subsDetails != null) {
            Lifecycle.State lifecycleState = activity.J().b();
            // While the lifecycle state fails the STARTED check, the launch is deferred until
            // onResume.
            if (!lifecycleState.b(Lifecycle.State.STARTED)) {
                resumePending = true;
                return;
            }
            // The lifetime price text and amount come from the product's a() details; the
            // subscription values come from the first pricing phase of its first offer. All four
            // are passed to PurchaseActivity.
            String inAppPriceText = inAppDetails.a().a();
            long inAppPriceAmount = inAppDetails.a().c();
            String subsPriceText = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails)
                    subsDetails.e().get(0))
                    .b().a().get(0)).a();
            long subsPriceAmount = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails)
                    subsDetails.e().get(0))
                    .b().a().get(0)).b();
            purchaseLauncher.a(PurchaseActivity.createIntent(activity, inAppPriceText, subsPriceText, inAppPriceAmount, subsPriceAmount));
        } else if (PremiumChecker.isPremium(activity)) {
            Toast.makeText(activity, R.string.thank_you, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startBilling() {
        // Without Play services, loading ends at once and no toast is shown.
        if (!isPlayServicesAvailable(activity)) {
            resetFlow(false);
            return;
        }
        try {
            PendingPurchasesParams pendingParams = PendingPurchasesParams.c()
                    .b()
                    .a();
            // This object is passed to c() on the builder; its h override receives purchase
            // updates.
            billingClient = BillingClient.e(activity)
                    .b(pendingParams)
                    .c(this)
                    .a();
            // Connection results go to handleStartMessage on the main thread, where the toast and
            // the callback run.
            Handler mainThreadHandler = new Handler(Looper.getMainLooper(), new BillingMessageHandler(this));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new StartConnectionTask(this, mainThreadHandler, executor));
        } catch (Exception error) {
            resetFlow(false);
            Log.e("GoogleStoreSvc", error.toString());
            Toast.makeText(activity, R.string.purchases_not_availabe, Toast.LENGTH_SHORT).show();
        }
    }

    // --- Purchase updates ---

    @Override
    public void h(BillingResult billingResult, List purchases) {
        // A zero status with a non-null list passes each purchase to handlePurchase, status 7
        // re-queries owned purchases, and every other status is ignored.
        if (billingResult.c() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.c() == 7) {
            // ITEM_ALREADY_OWNED – user already purchased this product
            Log.i("GoogleStoreSvc", "ITEM_ALREADY_OWNED – re-querying purchases to unlock premium");
            queryExistingPurchases();
        }
    }

    @Override
    public void destroy() {
        // Calls b() only if startBilling built a client. The field is not cleared, so reconnect
        // and onResume still see a non-null client afterwards.
        if (billingClient != null) {
            billingClient.b();
        }
    }

    @Override
    public void openSubscriptions() {
        try {
            // First tries the subscriptions page filtered to this package and restricted to the
            // store app. If starting that activity throws, the fallback opens the page without the
            // package filter and without a target app.
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions"
                    + "?package=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception error) {
            // Fallback: open subscription page without package filter
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void requestReviewIfDue() {
        // Asks for a review when the app was installed at least 5 whole days ago and no request
        // was recorded within the last 90 days. For example, an install 6 days ago with the last
        // request 100 days ago qualifies, while 4.9 days counts as 4 because toDays truncates.
        try {
            long installTime = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
            Date installDate = new Date(installTime);
            Date todayDate = Calendar.getInstance().getTime();
            // A stored 0 means no request was ever recorded, and it bypasses the 90-day check.
            long lastReviewMillis = PreferencesUtil.getPreferences(activity)
                    .getLong("review_shown_at", 0L);
            // Wait at least 5 days after install before showing
            boolean installOldEnough =
                    TimeUnit.MILLISECONDS.toDays(todayDate.getTime() - installDate.getTime()) >= 5;
            // Wait at least 90 days between review requests
            boolean reviewCooldownElapsed = lastReviewMillis == 0
                    || TimeUnit.MILLISECONDS.toDays(
                    todayDate.getTime() - new Date(lastReviewMillis).getTime()) >= 90;
            if (installOldEnough && reviewCooldownElapsed) {
                // The timestamp is stored before the review request is made, so a request that
                // later fails still starts the 90-day wait.
                PreferencesUtil.getPreferences(activity)
                        .edit().putLong("review_shown_at", todayDate.getTime()).apply();
                w8.c_2 manager = w8.d_2.a(activity);
                t7.e_2 info = manager.a();
                info.b(new ReviewRequestListener(this, manager));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Listener for the first connection. It maps result 0 to message 0 and any other code to 1 for
     * handleStartMessage; a disconnect goes to the retry logic.
     */
    static class ConnectionListener implements i3.c_2 {
        final GooglePlayBilling billing;
        final Handler handler;

        ConnectionListener(GooglePlayBilling billing, Handler handler) {
            this.billing = billing;
            this.handler = handler;
        }

        @Override
        public void a(BillingResult billingResult) {
            int resultCode = billingResult.c();
            handler.sendEmptyMessage(resultCode == 0 ? 0 : 1);
        }

        @Override
        public void b() {
            onBillingDisconnected(billing);
        }
    }

    /**
     * Listener used for retries. Success resets the counter and runs queryProductDetails directly;
     * a failed result does nothing, and a disconnect schedules the next retry.
     */
    static class InitialConnectionListener implements i3.c_2 {
        final GooglePlayBilling billing;

        InitialConnectionListener(GooglePlayBilling billing) {
            this.billing = billing;
        }

        @Override
        public void a(BillingResult billingResult) {
            if (billingResult.c() == 0) {
                setReconnectAttempts(billing, 0);
                onConnectedQueryProducts(billing);
            }
        }

        @Override
        public void b() {
            onBillingDisconnected(billing);
        }
    }

    // --- Synthetic accessors ---

    static void onConnectedQueryProducts(GooglePlayBilling service) {
        service.queryProductDetails();
    }

    static void onBillingDisconnected(GooglePlayBilling service) {
        service.reconnect();
    }

    public static void forwardPurchaseResult(GooglePlayBilling service, Handler handler,
                                             BillingResult billingResult, List purchases) {
        service.onPurchaseResult(handler, billingResult, purchases);
    }

    public static void forwardStartConnection(GooglePlayBilling service, Handler handler,
                                              ExecutorService executor) {
        service.startConnection(handler, executor);
    }

    public static void forwardReconnect(GooglePlayBilling service) {
        service.reconnectBilling();
    }

    /**
     * Routes connection-stage messages to handleStartMessage; forwardQueryMessage routes
     * query-stage messages to handleQueryMessage instead.
     */
    public static boolean forwardMessage(GooglePlayBilling service, Message message) {
        return service.handleStartMessage(message);
    }

    public static void forwardUpdate(GooglePlayBilling service, k.a_2 result) {
        service.onUpdateEvent(result);
    }

    public static boolean forwardQueryMessage(GooglePlayBilling service, Message message) {
        return service.handleQueryMessage(message);
    }

    public static void forwardSubsDetails(GooglePlayBilling service, Handler handler,
                                          BillingResult billingResult,
                                          QueryProductDetailsResult queryResult) {
        service.onSubsDetails(handler, billingResult, queryResult);
    }

    public static void forwardSubsQuery(GooglePlayBilling service, BillingResult billingResult,
                                        List purchases) {
        service.onSubsPurchasesQueried(billingResult, purchases);
    }

    public static void forwardUpdateFlow(GooglePlayBilling service, r8.a_2 callback) {
        service.startUpdateFlow(callback);
    }

    public static void forwardRequestReview(GooglePlayBilling service, w8.c_2 manager,
                                            t7.e_2 reviewTask) {
        service.showReviewFlow(manager, reviewTask);
    }

    public static void forwardRestore(GooglePlayBilling service, Handler handler,
                                      BillingResult billingResult,
                                      List purchases) {
        service.onRestoredPurchases(handler, billingResult, purchases);
    }

    public static void forwardInAppQuery(GooglePlayBilling service, BillingResult billingResult,
                                         List purchases) {
        service.onInAppPurchasesQueried(billingResult, purchases);
    }

    public static void forwardInAppDetails(GooglePlayBilling service, Handler handler,
                                           BillingResult billingResult,
                                           QueryProductDetailsResult queryResult) {
        service.onInAppDetails(handler, billingResult, queryResult);
    }

    static void setReconnectAttempts(GooglePlayBilling service, int value) {
        service.reconnectAttempts = value;
    }

    public static void ignoreReviewTask(t7.e_2 reviewTask) {
        // Nothing to do once the review flow has finished
    }

    /**
     * This method and logAcknowledgeFallback behave the same way: each logs only a nonzero result,
     * together with its a() message.
     */
    public static void logAcknowledge(BillingResult billingResult) {
        if (billingResult.c() != 0) {
            Log.w("GoogleStoreSvc", "Acknowledge failed: " + billingResult.a());
        }
    }

    public static void logAcknowledgeFallback(BillingResult billingResult) {
        if (billingResult.c() != 0) {
            Log.w("GoogleStoreSvc", "Acknowledge failed: " + billingResult.a());
        }
    }
}
