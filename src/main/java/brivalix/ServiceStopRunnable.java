package brivalix;

/**
 * Runnable that calls AppState.showDateOrderDialogAccess for the captured owner.
 */
public final class ServiceStopRunnable implements Runnable {
    public final AppState owner;

    public ServiceStopRunnable(AppState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppState.showDateOrderDialogAccess(this.owner);
    }
}
