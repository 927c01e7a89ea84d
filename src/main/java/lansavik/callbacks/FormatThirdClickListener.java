/*
 * Click listener that forwards each view click, with the view, to
 * ParseFilenameFormatFragment.bridgeCancelClick on the fragment captured at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatThirdClickListener implements View.OnClickListener {

    public final ParseFilenameFormatFragment fragment;

    public FormatThirdClickListener(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is passed explicitly because the bridge method is static.
        ParseFilenameFormatFragment.bridgeCancelClick(this.fragment, view);
    }
}
