/*
 * Declares the billing contract that a screen drives. attach supplies the activity and the
 * ResultCallback that later receive premium flags and loading state, and the other methods use
 * them, so attach must be called first.
 */
package billing;

import android.content.Intent;

public interface BillingController {

    interface ResultCallback {
        void setSubscriptionActive(boolean active);

        void setLifetimeActive(boolean active);

        void setLoading(boolean loading);
    }

    void attach(i.j_2 activity, ResultCallback callback);

    void initReviewManager();

    void startBilling();

    void launchBillingFlow();

    void onResume();

    void destroy();

    void openSubscriptions();

    void requestReviewIfDue();

    /**
     * Returns false unless an implementation overrides it; GooglePlayBilling does not override it.
     */
    default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
