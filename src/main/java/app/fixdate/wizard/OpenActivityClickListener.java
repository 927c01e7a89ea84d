package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to FixProgressFragment.onOpenActivityCallback for the
 * fragment captured at construction.
 */
public final class OpenActivityClickListener implements View.OnClickListener {
    public final FixProgressFragment owner;

    public OpenActivityClickListener(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FixProgressFragment.onOpenActivityCallback(owner, view);
    }
}
