/*
 * Runnable that calls MultipleFormatsFragment.invokeMatchFinished with the captured fragment and
 * the format array given at construction.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsUpdateRunnable implements Runnable {

    public final MultipleFormatsFragment fragment;

    /**
     * The array reference is kept as given, so later writes to its elements show up at run time.
     */
    public final String[] formats;

    public MultipleFormatsUpdateRunnable(MultipleFormatsFragment multipleFormatsFragment, String[] strArr) {
        this.fragment = multipleFormatsFragment;
        this.formats = strArr;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MultipleFormatsFragment.invokeMatchFinished(this.fragment, this.formats);
    }
}
