package brivalix;

/**
 * Runnable that calls AppState.showForceProcessingInfoAccess for the captured owner.
 */
public final class ServiceStartRunnable implements Runnable {
    public final AppState owner;

    public ServiceStartRunnable(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.showForceProcessingInfoAccess(this.owner);
    }
}
