package app.fixdate.wizard;

import java.util.ArrayList;

/**
 * Holds a file list until run, then passes it with the captured fragment to the owner's static
 * onPreviewReady.
 */
public final class PreviewReadyRunnable implements Runnable {
    public final WhatsAppFixFragment owner;
    public final ArrayList files;

    public PreviewReadyRunnable(WhatsAppFixFragment owner, ArrayList files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public final void run() {
        WhatsAppFixFragment.onPreviewReady(owner, files);
    }
}
