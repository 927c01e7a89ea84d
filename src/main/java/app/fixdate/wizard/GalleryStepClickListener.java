/*
 * Click listener that passes the clicked view and the fragment captured at construction to
 * WhatsAppFixFragment.onScanButtonClicked; it holds no other state.
 */
package app.fixdate.wizard;

import android.view.View;

public final class GalleryStepClickListener implements View.OnClickListener {
    public final WhatsAppFixFragment owner;

    public GalleryStepClickListener(WhatsAppFixFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WhatsAppFixFragment.onScanButtonClicked(this.owner, view);
    }
}
