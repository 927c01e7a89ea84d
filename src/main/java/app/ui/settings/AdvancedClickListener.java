/*
 * Click listener that holds a Runnable and, on every click, hands it with the clicked view to
 * AdvancedSettingsController.runIfPresent.
 */
package app.ui.settings;

import android.view.View;

public final class AdvancedClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public AdvancedClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdvancedSettingsController.runIfPresent(this.runnable, view);
    }
}
