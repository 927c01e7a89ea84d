/*
 * Click listener holding a Runnable; each click hands it to
 * FixSettingsController.onSecondButtonClick, which runs it when it is not null.
 */
package app.ui.settings;

import android.view.View;

public final class FixSecondClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public FixSecondClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FixSettingsController.onSecondButtonClick(this.runnable, view);
    }
}
