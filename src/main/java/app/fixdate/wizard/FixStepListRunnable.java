/*
 * Carries a list of files and, when run, hands it with the captured fragment to
 * RestoreFragment.dispatchFilesScanned; the list reference is stored as given.
 */
package app.fixdate.wizard;

import java.util.ArrayList;

public final class FixStepListRunnable implements Runnable {
    public final RestoreFragment owner;
    public final ArrayList files;

    public FixStepListRunnable(RestoreFragment owner, ArrayList files) {
        this.owner = owner;
        this.files = files;
    }

    @Override
    public final void run() {
        RestoreFragment.dispatchFilesScanned(this.owner, this.files);
    }
}
