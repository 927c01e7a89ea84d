/*
 * Runnable that passes its stored listener to ProcessAllListener.callStartAllFilesBatch when run,
 * so the call can be posted to another thread.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

public final class GalleryScanRunnable implements Runnable {

    public final ProcessAllListener listener;

    public GalleryScanRunnable(ProcessAllListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ProcessAllListener.callStartAllFilesBatch(this.listener);
    }
}
