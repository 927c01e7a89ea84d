/*
 * Checked-change listener tied to one ParseSettingsController; each toggle goes with the button
 * and new state through forwardFormattedFilename, which ends up storing it under the
 * use_formatted_filename preference.
 */
package app.ui.settings;

import android.widget.CompoundButton;

public final class FormattedFilenameListener implements CompoundButton.OnCheckedChangeListener {
    public final ParseSettingsController controller;

    public FormattedFilenameListener(ParseSettingsController parseSettingsController) {
        this.controller = parseSettingsController;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParseSettingsController.forwardFormattedFilename(this.controller, compoundButton, isChecked);
    }
}
