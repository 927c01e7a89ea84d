/*
 * Click listener bound to one position that forwards each view click, with that position and the
 * view, to ParseFilenamePreviewFragment.callShowSortDialog.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewPositionClickListener implements View.OnClickListener {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Set once at construction, so every click reports this value rather than one read from the
     * view.
     */
    public final int position;

    public PreviewPositionClickListener(ParseFilenamePreviewFragment parseFilenamePreviewFragment, int position) {
        this.fragment = parseFilenamePreviewFragment;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ParseFilenamePreviewFragment.callShowSortDialog(this.fragment, this.position, view);
    }
}
