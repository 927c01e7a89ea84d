package eu.ralvavik.lansavik.fragments.belrizo;

/**
 * Runnable that calls PickImageResultHandler.invokeRefresh on the given handler.
 */
public final class PickImageRefreshTask implements Runnable {
    public final BelriZoMainFragment.PickImageResultHandler owner;

    public PickImageRefreshTask(BelriZoMainFragment.PickImageResultHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        BelriZoMainFragment.PickImageResultHandler.invokeRefresh(this.owner);
    }
}
