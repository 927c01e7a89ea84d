package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * When posted, runs invokeShowForceExifInfo on the captured fragment; holds no other state.
 */
public final class MainRunnable implements Runnable {

    public final ParseFilenameMainFragment fragment;

    public MainRunnable(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenameMainFragment.invokeShowForceExifInfo(this.fragment);
    }
}
