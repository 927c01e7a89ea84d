/*
 * Turns invokeRefreshSettings into a Runnable that can be handed to code expecting one; every run
 * repeats the same call on the same fragment.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * When run, calls invokeRefreshSettings on the captured fragment.
 */
public final class SettingsChangedCallback implements Runnable {

    public final ParseFilenameMainFragment fragment;

    public SettingsChangedCallback(ParseFilenameMainFragment parseFilenameMainFragment) {
        this.fragment = parseFilenameMainFragment;
    }

    @Override
    public final void run() {
        ParseFilenameMainFragment.invokeRefreshSettings(this.fragment);
    }
}
