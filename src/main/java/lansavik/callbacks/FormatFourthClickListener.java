/*
 * Click listener that forwards each view click, with the view, to
 * ParseFilenameFormatFragment.bridgeNextClick on the fragment captured at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatFourthClickListener implements View.OnClickListener {

    public final ParseFilenameFormatFragment fragment;

    public FormatFourthClickListener(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is passed as an argument because the bridge method is static.
        ParseFilenameFormatFragment.bridgeNextClick(this.fragment, view);
    }
}
