/*
 * Click listener holding a Runnable; each click passes it to
 * ParseSettingsController.onFirstInfoClick, which runs it unless it is null.
 */
package app.ui.settings;

import android.view.View;

public final class ParseFirstInfoClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public ParseFirstInfoClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ParseSettingsController.onFirstInfoClick(this.runnable, view);
    }
}
