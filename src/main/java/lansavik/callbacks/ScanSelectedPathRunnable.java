/*
 * Packages a call to invokeScanSelectedPath as a Runnable so it can be posted or submitted later;
 * the fragment, handler and executor are passed through as given.
 */
package lansavik.callbacks;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Runs invokeScanSelectedPath on the captured fragment with its handler and executor.
 */
public final class ScanSelectedPathRunnable implements Runnable {

    /**
     * All three fields are final, so run() always uses the values captured at construction, even
     * if the fragment later holds a different handler or executor.
     */
    public final ParseFilenameMainFragment fragment;
    public final Handler handler;
    public final ExecutorService service;

    public ScanSelectedPathRunnable(ParseFilenameMainFragment parseFilenameMainFragment, Handler handler, ExecutorService service) {
        this.fragment = parseFilenameMainFragment;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public final void run() {
        ParseFilenameMainFragment.invokeScanSelectedPath(this.fragment, this.handler, this.service);
    }
}
