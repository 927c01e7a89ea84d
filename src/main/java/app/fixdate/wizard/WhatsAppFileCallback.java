/*
 * Progress listener that passes each update and the item list given at construction to
 * FixProgressFragment.onScanProgressCallback for the owning fragment.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class WhatsAppFileCallback implements util.ProgressListener {
    public final FixProgressFragment owner;
    public final ArrayList items;

    public WhatsAppFileCallback(FixProgressFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onProgress(androidx.work.b_2 data) {
        FixProgressFragment.onScanProgressCallback(owner, items, data);
    }
}
