package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to FixProgressFragment.onFixClickedCallback for the
 * fragment captured at construction.
 */
public final class FixClickListener implements View.OnClickListener {
    public final FixProgressFragment owner;

    public FixClickListener(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FixProgressFragment.onFixClickedCallback(owner, view);
    }
}
