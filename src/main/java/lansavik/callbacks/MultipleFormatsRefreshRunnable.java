/*
 * Runnable that calls MultipleFormatsFragment.invokeStartMatching on the fragment given at
 * construction each time it runs, on whatever thread runs it.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsRefreshRunnable implements Runnable {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsRefreshRunnable(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MultipleFormatsFragment.invokeStartMatching(this.fragment);
    }
}
