/*
 * Bridges WorkInfo updates to the fragment; when registered on a LiveData, onChanged is delivered
 * on the main thread, once per change of the watched work.
 */
package lansavik.callbacks;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Passes each WorkInfo change to invokeOnWorkInfoChanged on the captured fragment.
 */
public final class WorkObserver implements Observer<WorkInfo> {

    /**
     * Held strongly, so the fragment stays reachable while this observer is registered.
     */
    public final ParseFilenameMainFragment fragment;

    public WorkObserver(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override
    public final void onChanged(WorkInfo workInfo) {
        ParseFilenameMainFragment.invokeOnWorkInfoChanged(this.fragment, workInfo);
    }
}
