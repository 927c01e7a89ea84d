/*
 * Packages a fragment, a file list, a Handler and an ExecutorService so
 * AppleTakeOutFragment.runScanInBackground can be started later as a plain Runnable. All four
 * references are fixed at construction. The list is held, not copied, so changes made to it before
 * run executes are seen by the scan.
 */
package app.callbacks;

import android.os.Handler;

import eu.ralvavik.lansavik.fragments.fbinsta.AppleTakeOutFragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class AppleTakeOutScanRunnable implements Runnable {

    public final AppleTakeOutFragment fragment;
    public final ArrayList files;
    public final Handler handler;
    public final ExecutorService executor;

    public AppleTakeOutScanRunnable(AppleTakeOutFragment fragment,
                                    ArrayList files,
                                    Handler handler,
                                    ExecutorService executor) {

        this.fragment = fragment;
        this.files = files;
        this.handler = handler;
        this.executor = executor;
    }

    @Override
    public final void run() {
        AppleTakeOutFragment.runScanInBackground(fragment, files, handler, executor);
    }
}
