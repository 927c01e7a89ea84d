package app.fixdate.wizard;

import android.view.View;

/**
 * Passes each click, with the clicked view, to FixProgressFragment.onScanClickedCallback for the
 * fragment captured at construction.
 */
public final class ImportClickListener implements View.OnClickListener {
    public final FixProgressFragment owner;

    public ImportClickListener(FixProgressFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FixProgressFragment.onScanClickedCallback(owner, view);
    }
}
