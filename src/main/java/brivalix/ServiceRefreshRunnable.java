package brivalix;

/**
 * Runnable that calls AppState.refreshSheetSelectionAccess for the captured owner.
 */
public final class ServiceRefreshRunnable implements Runnable {
    public final AppState owner;

    public ServiceRefreshRunnable(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.refreshSheetSelectionAccess(this.owner);
    }
}
