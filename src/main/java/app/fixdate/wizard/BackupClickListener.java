/*
 * Passes each click on its view, with that view, to the owning fragment's static onOpenClicked for
 * the fragment given at construction.
 */
package app.fixdate.wizard;

import android.view.View;

public final class BackupClickListener implements View.OnClickListener {
    public final WhatsAppFixFragment owner;

    public BackupClickListener(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WhatsAppFixFragment.onOpenClicked(owner, view);
    }
}
