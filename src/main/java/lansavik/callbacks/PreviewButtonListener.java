/*
 * Click listener that forwards each view click, with the view, to
 * ParseFilenamePreviewFragment.callOnNextClicked on the fragment captured at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewButtonListener implements View.OnClickListener {

    public final ParseFilenamePreviewFragment fragment;

    public PreviewButtonListener(ParseFilenamePreviewFragment parseFilenamePreviewFragment) {
        this.fragment = parseFilenamePreviewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is passed explicitly because the target method is static.
        ParseFilenamePreviewFragment.callOnNextClicked(this.fragment, view);
    }
}
