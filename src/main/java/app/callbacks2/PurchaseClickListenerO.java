/*
 * Click listener that forwards the clicked view and the captured activity to
 * PurchaseActivity.lifetimeClickBridge; no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.PurchaseActivity;

public final class PurchaseClickListenerO implements View.OnClickListener {
    public final PurchaseActivity activity;

    public PurchaseClickListenerO(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        PurchaseActivity.lifetimeClickBridge(activity, view);
    }
}
