/*
 * Click listener that forwards the clicked view and its captured fragment to
 * RestoreFragment.dispatchPickFileClick; it keeps no other state.
 */
package app.fixdate.wizard;

import android.view.View;

public final class FixStepClickListener implements View.OnClickListener {
    public final RestoreFragment owner;

    public FixStepClickListener(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        RestoreFragment.dispatchPickFileClick(this.owner, view);
    }
}
