/*
 * Bundles the inputs of DownloadArchiveFragment.runExtractionTask so the task can run later as a
 * Runnable. Those inputs are the fragment, an overwrite flag, the source InputStream, a Handler
 * and an ExecutorService. All values are fixed at construction and passed through unchanged, in
 * the same order.
 */
package app.callbacks;

import android.os.Handler;

import eu.ralvavik.lansavik.fragments.fbinsta.DownloadArchiveFragment;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;

public final class DownloadArchiveExtractRunnable implements Runnable {

    public final DownloadArchiveFragment fragment;
    public final boolean overwrite;
    /**
     * The stream is held exactly as given. This class never reads or closes it; run only hands it
     * on.
     */
    public final InputStream stream;
    public final Handler handler;
    public final ExecutorService executor;

    public DownloadArchiveExtractRunnable(DownloadArchiveFragment fragment,
                                          boolean overwrite,
                                          InputStream stream,
                                          Handler handler,
                                          ExecutorService executor) {

        this.fragment = fragment;
        this.overwrite = overwrite;
        this.stream = stream;
        this.handler = handler;
        this.executor = executor;
    }

    @Override
    public final void run() {
        DownloadArchiveFragment.runExtractionTask(
                fragment,
                overwrite,
                stream,
                handler,
                executor);
    }
}
