/*
 * Runnable that captures a fragment, a list, an array of format strings and an executor. When run,
 * it hands all four unchanged to MultipleFormatsFragment.invokeMatchInBackground.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class MultipleFormatsFileRunnable implements Runnable {

    public final MultipleFormatsFragment fragment;

    /**
     * Raw ArrayList held by reference, so any change made to it before run is what the invoked
     * method sees.
     */
    public final ArrayList items;

    public final String[] formats;

    public final ExecutorService executor;

    public MultipleFormatsFileRunnable(MultipleFormatsFragment multipleFormatsFragment, ArrayList arrayList, String[] strArr, ExecutorService executorService) {
        this.fragment = multipleFormatsFragment;
        this.items = arrayList;
        this.formats = strArr;
        this.executor = executorService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MultipleFormatsFragment.invokeMatchInBackground(this.fragment, this.items, this.formats, this.executor);
    }
}
