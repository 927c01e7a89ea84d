/*
 * Runnable that captures a fragment, a list, an array of format strings and an executor. When run,
 * it hands all four unchanged to ParseFilenameFormatFragment.bridgeMatchFileNames.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class FormatFileRunnable implements Runnable {

    public final ParseFilenameFormatFragment fragment;

    /**
     * Raw ArrayList held by reference, so any change made to it before run is what the bridge call
     * sees.
     */
    public final ArrayList items;

    public final String[] formats;

    public final ExecutorService executor;

    public FormatFileRunnable(ParseFilenameFormatFragment parseFilenameFormatFragment, ArrayList arrayList, String[] strArr, ExecutorService executorService) {
        this.fragment = parseFilenameFormatFragment;
        this.items = arrayList;
        this.formats = strArr;
        this.executor = executorService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ParseFilenameFormatFragment.bridgeMatchFileNames(this.fragment, this.items, this.formats, this.executor);
    }
}
