/*
 * Runnable that calls ParseFilenameMainFragment.invokeReleaseController on the fragment captured
 * at construction when run. It keeps no other state.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

public final class MainSecondRunnable implements Runnable {

    public final ParseFilenameMainFragment fragment;

    public MainSecondRunnable(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenameMainFragment.invokeReleaseController(this.fragment);
    }
}
