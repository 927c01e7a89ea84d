package brivalix;

/**
 * Runnable that calls AppState.notifySheetChangedAccess for the captured owner.
 */
public final class ServiceSyncRunnable implements Runnable {
    public final AppState owner;

    public ServiceSyncRunnable(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.notifySheetChangedAccess(this.owner);
    }
}
