/*
 * Runnable carrying a fragment and a file list. When run, it hands both to
 * FixProgressFragment.onPreviewReadyCallback, with the list passed by reference.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class WhatsAppFileListRunnable implements Runnable {
    public final FixProgressFragment owner;
    public final ArrayList files;

    public WhatsAppFileListRunnable(FixProgressFragment owner, ArrayList files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public final void run() {
        FixProgressFragment.onPreviewReadyCallback(owner, files);
    }
}
