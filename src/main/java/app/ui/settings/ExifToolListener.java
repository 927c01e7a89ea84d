/*
 * Checked-change listener tied to one ParseSettingsController; each toggle goes with the button
 * and new state through forwardExifTool, which ends up storing it under the use_exif_tool
 * preference.
 */
package app.ui.settings;

import android.widget.CompoundButton;

public final class ExifToolListener implements CompoundButton.OnCheckedChangeListener {
    public final ParseSettingsController controller;

    public ExifToolListener(ParseSettingsController parseSettingsController) {
        this.controller = parseSettingsController;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParseSettingsController.forwardExifTool(this.controller, compoundButton, isChecked);
    }
}
