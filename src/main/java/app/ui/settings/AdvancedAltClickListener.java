/*
 * Click listener that holds a Runnable and, on every click, hands it with the clicked view to
 * AdvancedSettingsController.runIfPresentAlt.
 */
package app.ui.settings;

import android.view.View;

public final class AdvancedAltClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public AdvancedAltClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedSettingsController.runIfPresentAlt(this.runnable, view);
    }
}
