/*
 * Captures a fragment, an index and a file list and, when run, passes all three to
 * WizardStepParseFilenameFragment.relayShowPreviewProgress; the list is held by reference, so
 * later changes to it are seen.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class FilesProgressRunnable implements Runnable {
    public final WizardStepParseFilenameFragment owner;
    public final int index;
    public final ArrayList files;

    public FilesProgressRunnable(WizardStepParseFilenameFragment owner, int index, ArrayList files) {
        this.owner = owner;
        this.index = index;
        this.files = files;
    }

    @Override
    public final void run() {
        WizardStepParseFilenameFragment.relayShowPreviewProgress(owner, index, files);
    }
}
