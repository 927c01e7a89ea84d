/*
 * Click listener bound to an AdvancedSettingsController; each click goes with the view to
 * AdvancedSettingsController.handleClick, so all click handling happens there.
 */
package app.ui.settings;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final AdvancedSettingsController controller;

    public ViewClickListener(AdvancedSettingsController advancedSettingsController) {
        this.controller = advancedSettingsController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedSettingsController.handleClick(this.controller, view);
    }
}
