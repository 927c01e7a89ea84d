package brivalix;

/**
 * Runnable that calls AppState.resetSheetSelectionAccess for the captured owner.
 */
public final class ServiceCleanupRunnable implements Runnable {
    public final AppState owner;

    public ServiceCleanupRunnable(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.resetSheetSelectionAccess(this.owner);
    }
}
