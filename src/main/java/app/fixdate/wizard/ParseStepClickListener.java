/*
 * Click listener that forwards the clicked view and its captured fragment to
 * ParseStepFragment.onParseClicked; it keeps no other state.
 */
package app.fixdate.wizard;

import android.view.View;

public final class ParseStepClickListener implements View.OnClickListener {
    public final ParseStepFragment owner;

    public ParseStepClickListener(ParseStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ParseStepFragment.onParseClicked(this.owner, view);
    }
}
