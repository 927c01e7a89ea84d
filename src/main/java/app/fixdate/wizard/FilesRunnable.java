/*
 * When run, hands the captured fragment, index and file list to
 * FixProgressFragment.onScanCountCallback; the list is the same object the constructor received.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class FilesRunnable implements Runnable {
    public final FixProgressFragment owner;
    public final int index;
    public final ArrayList files;

    public FilesRunnable(FixProgressFragment owner, int index, ArrayList files) {
        this.owner = owner;
        this.index = index;
        this.files = files;
    }

    @Override
    public final void run() {
        FixProgressFragment.onScanCountCallback(owner, index, files);
    }
}
