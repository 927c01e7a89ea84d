package app.callbacks;

import android.os.Handler;

import eu.ralvavik.lansavik.fragments.fbinsta.SnapchatTakeOutFragment;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;

/**
 * Carries the stream, handler and executor into the static unzip-and-scan routine. This class
 * neither reads nor closes the stream, so ownership passes on with it.
 */
public final class SnapchatTakeOutExtractRunnable implements Runnable {

    public final SnapchatTakeOutFragment fragment;
    public final InputStream stream;
    public final Handler handler;
    public final ExecutorService executor;

    public SnapchatTakeOutExtractRunnable(SnapchatTakeOutFragment fragment,
                                          InputStream stream,
                                          Handler handler,
                                          ExecutorService executor) {

        this.fragment = fragment;
        this.stream = stream;
        this.handler = handler;
        this.executor = executor;
    }

    @Override
    public final void run() {
        SnapchatTakeOutFragment.callUnzipAndScan(fragment, stream, handler, executor);
    }
}
