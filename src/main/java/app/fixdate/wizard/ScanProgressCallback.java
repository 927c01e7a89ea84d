/*
 * Progress listener for WhatsAppFixFragment. Each update goes, with the captured file list, to
 * relayScanProgress, which reaches onProgressReceived and posts the count to the main looper.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class ScanProgressCallback implements util.ProgressListener {
    public final WhatsAppFixFragment onResult;
    public final ArrayList scanItems;

    public ScanProgressCallback(WhatsAppFixFragment onResult, ArrayList scanItems) {
        this.onResult = onResult;
        this.scanItems = scanItems;
    }

    @Override
    public final void onProgress(androidx.work.b_2 data) {
        WhatsAppFixFragment.relayScanProgress(onResult, scanItems, data);
    }
}
