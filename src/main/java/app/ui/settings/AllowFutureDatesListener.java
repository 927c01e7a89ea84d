/*
 * Checked-change listener tied to one ParseSettingsController; each toggle goes with the button
 * and new state through forwardAllowFuture, which ends up storing it under the allow_dates_future
 * preference.
 */
package app.ui.settings;

import android.widget.CompoundButton;

public final class AllowFutureDatesListener implements CompoundButton.OnCheckedChangeListener {
    public final ParseSettingsController controller;

    public AllowFutureDatesListener(ParseSettingsController parseSettingsController) {
        this.controller = parseSettingsController;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParseSettingsController.forwardAllowFuture(this.controller, compoundButton, isChecked);
    }
}
