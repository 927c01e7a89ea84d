/*
 * Click listener that forwards the clicked view and the captured activity to
 * SettingsActivity.dispatchMediaRefreshClick; it keeps no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.SettingsActivity;

public final class SettingsClickListenerT implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListenerT(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        SettingsActivity.dispatchMediaRefreshClick(activity, view);
    }
}
