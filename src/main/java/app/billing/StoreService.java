package app.billing;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Abstracts the app's store integration: billing, purchase screen,
 * subscription management, in-app review and in-app updates.
 */
public interface StoreService {

    /**
     * Stores the host activity and the premium listener.
     */
    void attach(AppCompatActivity host, PremiumListener listener);

    /**
     * Starts the store connection.
     */
    void connect();

    /**
     * Resumes a deferred purchase screen launch and re-queries purchases.
     */
    void resume();

    /**
     * Opens the purchase screen.
     */
    void showPurchaseScreen();

    /**
     * Releases the store connection opened by connect().
     */
    void destroy();

    /**
     * Opens the store's subscription management page.
     */
    void openSubscriptionManagement();

    /**
     * Shows the store's in-app review flow.
     */
    void requestReview();

    /**
     * Checks for an available in-app update.
     */
    void checkForUpdate();

    /**
     * Forwards Activity.onActivityResult() to this service.
     * Returns true if the result was consumed.
     */
    default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default consumes nothing, so results go back to the caller.
        return false;
    }

    /**
     * GoogleStoreService calls these from main-looper Handler messages and also directly from
     * billing callbacks.
     */
    interface PremiumListener {
        void onPremiumChanged(boolean premium);

        void onLifetimeChanged(boolean ownsLifetime);

        void onSubscriptionChanged(boolean subscribed);
    }
}
