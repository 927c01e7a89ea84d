package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to the owning fragment's static onFirstFilterClicked
 * for the fragment captured at construction.
 */
public final class FirstFilterClickListener implements View.OnClickListener {
    public final WhatsAppFixFragment owner;

    public FirstFilterClickListener(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WhatsAppFixFragment.onFirstFilterClicked(owner, view);
    }
}
