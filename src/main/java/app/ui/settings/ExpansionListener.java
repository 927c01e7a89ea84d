/*
 * Receives expansion updates from an ExpandableLayout and passes the fraction and state, along
 * with its AdvancedSettingsController, to AdvancedSettingsController.onExpansionChanged; no
 * handling happens in this class itself.
 */
package app.ui.settings;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ExpansionListener implements ExpandableLayout.OnExpansionUpdateListener {
    public final AdvancedSettingsController controller;

    public ExpansionListener(AdvancedSettingsController advancedSettingsController) {
        this.controller = advancedSettingsController;
    }

    @Override // net.cachapa.expandablelayout.ExpandableLayout.OnExpansionUpdateListener
    public final void onExpansionUpdate(float fraction, int state) {
        AdvancedSettingsController.onExpansionChanged(this.controller, fraction, state);
    }
}
