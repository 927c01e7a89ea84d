/*
 * Runnable that calls ParseFilenameFormatFragment.bridgeStartMatching on the fragment given at
 * construction each time it runs, on whatever thread runs it.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatFragmentRunnable implements Runnable {

    public final ParseFilenameFormatFragment fragment;

    public FormatFragmentRunnable(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenameFormatFragment.bridgeStartMatching(this.fragment);
    }
}
