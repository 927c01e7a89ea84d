/*
 * Click listener that forwards the clicked view and the captured activity to
 * PurchaseActivity.subscribeClickBridge; no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.PurchaseActivity;

public final class PurchaseClickListenerQ implements View.OnClickListener {
    public final PurchaseActivity activity;

    public PurchaseClickListenerQ(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        PurchaseActivity.subscribeClickBridge(activity, view);
    }
}
