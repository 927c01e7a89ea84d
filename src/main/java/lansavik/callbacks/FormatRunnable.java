/*
 * Runnable that calls ParseFilenameFormatFragment.bridgeMatchingFinished on the captured fragment
 * when run, on whichever thread or handler executes it.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatRunnable implements Runnable {

    public final ParseFilenameFormatFragment fragment;

    public FormatRunnable(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenameFormatFragment.bridgeMatchingFinished(this.fragment);
    }
}
