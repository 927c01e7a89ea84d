/*
 * Runnable that holds a PickImageResultHandler and, when run, hands it to the static
 * PickImageResultHandler.invokeRefresh.
 */
package eu.ralvavik.lansavik.fragments.belrizo;

public final class PickImageRefreshTask implements Runnable {
    public final PickImageResultHandler owner;

    public PickImageRefreshTask(PickImageResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        PickImageResultHandler.invokeRefresh(this.owner);
    }
}
