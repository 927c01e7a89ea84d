/*
 * Wraps a PickImageResultHandler in a Runnable whose run calls the static runFinishLoading with
 * that handler.
 */
package eu.ralvavik.lansavik.fragments.parsefilename;

public final class ReceiverCallRunnable implements Runnable {
    public final PickImageResultHandler owner;

    public ReceiverCallRunnable(PickImageResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PickImageResultHandler.runFinishLoading(owner);
    }
}
