/*
 * Click listener that forwards every view click, with the clicked view, to
 * ParseFilenameFormatFragment.bridgeAddFormatClick for the fragment given at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatClickListener implements View.OnClickListener {

    public final ParseFilenameFormatFragment fragment;

    public FormatClickListener(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No state is kept here; what the click does is up to the fragment.
        ParseFilenameFormatFragment.bridgeAddFormatClick(this.fragment, view);
    }
}
