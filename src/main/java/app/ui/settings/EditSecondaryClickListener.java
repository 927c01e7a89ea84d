/*
 * Click listener holding a Runnable; each click passes it to
 * EditSettingsController.onSecondaryClick, which runs it unless it is null and ignores the view.
 */
package app.ui.settings;

import android.view.View;

public final class EditSecondaryClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public EditSecondaryClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditSettingsController.onSecondaryClick(this.runnable, view);
    }
}
