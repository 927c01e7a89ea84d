/*
 * Click listener that forwards the clicked view and the captured activity to
 * PrivacyPolicyActivity.acceptPolicyFromView; it keeps no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.PrivacyPolicyActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        PrivacyPolicyActivity.acceptPolicyFromView(activity, view);
    }
}
