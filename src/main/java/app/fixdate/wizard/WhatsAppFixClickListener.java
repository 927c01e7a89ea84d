/*
 * Passes each click, with the clicked view, to the owning fragment's static onFixClicked for the
 * fragment captured at construction.
 */
package app.fixdate.wizard;

import android.view.View;

public final class WhatsAppFixClickListener implements View.OnClickListener {
    public final WhatsAppFixFragment owner;

    public WhatsAppFixClickListener(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WhatsAppFixFragment.onFixClicked(owner, view);
    }
}
