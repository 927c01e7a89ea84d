/*
 * Checked-change listener tied to one ParseSettingsController; each toggle goes with the button
 * and new state through forwardDateAsText, which ends up storing it under the date_as_text
 * preference.
 */
package app.ui.settings;

import android.widget.CompoundButton;

public final class DateAsTextListener implements CompoundButton.OnCheckedChangeListener {
    public final ParseSettingsController controller;

    public DateAsTextListener(ParseSettingsController parseSettingsController) {
        this.controller = parseSettingsController;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParseSettingsController.forwardDateAsText(this.controller, compoundButton, isChecked);
    }
}
