/*
 * Click listener that forwards the clicked view and the captured activity to
 * SettingsActivity.dispatchLanguageClick; no other state.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.SettingsActivity;

public final class SettingsClickListenerZ implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListenerZ(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        SettingsActivity.dispatchLanguageClick(activity, view);
    }
}
