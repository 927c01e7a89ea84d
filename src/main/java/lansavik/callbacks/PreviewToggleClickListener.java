/*
 * Click listener that forwards each view click to ParseFilenamePreviewFragment.callOnBackClicked,
 * with the fragment, the flag fixed at construction and the view.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenamePreviewFragment;

public final class PreviewToggleClickListener implements View.OnClickListener {

    public final ParseFilenamePreviewFragment fragment;

    /**
     * Set once at construction, so every click passes this same value.
     */
    public final boolean enabled;

    public PreviewToggleClickListener(ParseFilenamePreviewFragment parseFilenamePreviewFragment, boolean enabled) {
        this.fragment = parseFilenamePreviewFragment;
        this.enabled = enabled;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ParseFilenamePreviewFragment.callOnBackClicked(this.fragment, this.enabled, view);
    }
}
