/*
 * Click listener that forwards the clicked view and the captured activity to
 * SettingsActivity.dispatchNotificationClick; it keeps no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.SettingsActivity;

public final class SettingsClickListenerN implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListenerN(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        SettingsActivity.dispatchNotificationClick(activity, view);
    }
}
