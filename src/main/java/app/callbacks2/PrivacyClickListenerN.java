/*
 * Click listener that forwards the clicked view and the captured activity to
 * PrivacyPolicyActivity.rejectPolicyFromView; it keeps no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.PrivacyPolicyActivity;

public final class PrivacyClickListenerN implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyClickListenerN(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        PrivacyPolicyActivity.rejectPolicyFromView(activity, view);
    }
}
