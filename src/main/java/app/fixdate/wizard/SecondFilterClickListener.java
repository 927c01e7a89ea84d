/*
 * Passes each click, with the clicked view, to the owning fragment's static onSecondFilterClicked
 * for the fragment captured at construction.
 */
package app.fixdate.wizard;

import android.view.View;

public final class SecondFilterClickListener implements View.OnClickListener {
    public final WhatsAppFixFragment owner;

    public SecondFilterClickListener(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WhatsAppFixFragment.onSecondFilterClicked(owner, view);
    }
}
